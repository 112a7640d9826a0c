// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates in the app
// (not served): the merged mapper rooted at the application package's own DataBinderMapperImpl; while that one is
// not in the build (it joins later parts' mappers), the base module's mapper.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("dorsazo.status.video.maker.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            addMapper(new com.dordeno.vivashow.base.DataBinderMapperImpl());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

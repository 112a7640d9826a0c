// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates in the app
// (not served): the merged mapper rooted at the application package's own DataBinderMapperImpl; while that one is
// not in the build (it joins mappers of modules not in the build), the base module's mapper and those of the
// module mappers it joins that are in the build.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            // Unlike the generated class, which constructs the application's mapper directly, this
            // one loads it by name, so a missing class falls back instead of failing the build.
            addMapper((DataBinderMapper) Class.forName("dorsazo.status.video.maker.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            addMapper(new com.dordeno.vivashow.base.DataBinderMapperImpl());
            // the module mappers it would join, those that are in the build
            for (String module : new String[]{"home", "moudle_saver", "search", "setting"}) {
                try {
                    addMapper((DataBinderMapper) Class.forName("com.dordeno.vivashow." + module + ".DataBinderMapperImpl")
                            .getDeclaredConstructor().newInstance());
                } catch (ClassNotFoundException absent) {
                    // not in the build yet
                } catch (ReflectiveOperationException failed) {
                    throw new IllegalStateException(failed);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

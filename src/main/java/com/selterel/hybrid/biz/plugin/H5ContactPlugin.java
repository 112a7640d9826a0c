/*
 * Serves the "getContact" action by reading every phone-number row from the contacts provider,
 * dropping repeated numbers and returning one page of them as JSON. loadContacts fills the
 * instance-level contacts list and seenNumbers map. paginate calls it only while that list is
 * empty, so later requests page over the cached list instead of querying again. handleEvent reads
 * page and pageSize, calls paginate, and converts the Page to JSON with Gson for the reply.
 */
package com.selterel.hybrid.biz.plugin;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dynamicload.framework.util.ContextHolder;
import com.google.gson.Gson;
import com.selterel.mobile.log.AppLogger;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@H5ActionFilterAnnotation(actions = "getContact")
public class H5ContactPlugin implements H5Plugin {
    public static final String ACTION_GET_CONTACT = "getContact";

    public static final String KEY_PAGE = "page";
    public static final String KEY_PAGE_SIZE = "pageSize";

    /**
     * Maps each number as read to the same number with spaces removed. Only the values are
     * consulted, so a number already seen in spaced or unspaced form is skipped. Nothing clears
     * it, so it lives as long as the plugin instance.
     */
    public HashMap<String, String> seenNumbers = new HashMap<String, String>();

    /**
     * Cache of deduplicated contacts in provider _id order, filled by loadContacts and sliced by
     * paginate.
     */
    public List<ContactsPerson> contacts = new ArrayList<ContactsPerson>();


    /**
     * Reply envelope; Gson writes its public fields as the JSON keys the page receives.
     */
    public static class Page<T> implements Serializable {


        private static final long serialVersionUID = -5782425897390028949L;

        public long firstTimeStamp; // 查询时的时间戳
        public int count;          // 当前手机的列表总数量 不是客户端联系人列表的
        public int page;           // 客户端读的是第几页列表
        public int limit;          // 每页数量
        public int pages;          // 总页数
        public T data;             // 数据

        private Page() {}

        @Override
        public String toString() {
            return "Page{" +
                    "firstTimeStamp=" + firstTimeStamp +
                    ", count=" + count +
                    ", page=" + page +
                    ", limit=" + limit +
                    ", pages=" + pages +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * Slices the cached list after clamping the inputs. Example: 23 contacts and pageSize 10 give
     * pages = 2 + 1 = 3. Page 5 clamps to 3, so begin is 20, end 30 clamps to 23, and data holds 3
     * entries.
     */
    public final Page<List<ContactsPerson>> paginate(int pageSize, int page) {
        if (contacts == null || contacts.isEmpty()) {
            loadContacts();
        }
        Page<List<ContactsPerson>> res = new Page<>();
        res.data = new ArrayList<>();
        res.count = contacts.size();
        res.firstTimeStamp = System.currentTimeMillis();
        // A zero or negative size falls back to 10, which also keeps the division and modulo below
        // from dividing by zero.
        if (pageSize <= 0) {
            pageSize = 10;
        }
        res.pages = (res.count / pageSize) + (res.count % pageSize == 0 ? 0 : 1);
        // Page numbers below 1 go to the first page and those past the end go to the last, so a
        // request never fails on its page number. With no contacts pages is 0, so page becomes 0
        // here.
        if (page < 1) {
            page = 1;
        } else if (page > res.pages) {
            page = res.pages;
        }
        res.page = page;
        res.limit = pageSize;
        // 没有联系人时总页数为0，起始位置不能为负
        int begin = Math.max(0, (page - 1) * pageSize);
        // With no contacts page is 0, so end is 0 and subList(0, 0) yields an empty page.
        int end = page * pageSize;
        if (end >= contacts.size()) {
            end = contacts.size();
        }
        // The page is copied into a new list, so the reply holds a separate list rather than a
        // view of the cache.
        res.data.addAll(contacts.subList(begin, end));
        return res;
    }


    /**
     * Queries all phone rows ordered by _id and reads name, number and contact id at projection
     * indexes 0, 1 and 2. Each row with a new number is appended to contacts, and the same shared
     * list is returned. A second call appends to the existing list, while seenNumbers skips
     * numbers already taken.
     */
    public final List<ContactsPerson> loadContacts() {
        ContentResolver reContentResolverol = ContextHolder.getContext().getContentResolver();
        //URI
        Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        //查询的字段
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        // The null selection and arguments return every phone row; a null cursor leaves contacts
        // unchanged.
        Cursor cursor = reContentResolverol.query(contactUri, projection, null, null, "_id ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactsPerson person = new ContactsPerson();
                // 号码
                String phoneNumber = cursor.getString(1);
                long id = cursor.getLong(2);
                // Comparison uses the space-stripped number, so "12 34" and "1234" count as one
                // number and only the first row read is kept.
                if (!seenNumbers.containsValue(phoneNumber.replaceAll(" ", ""))) {
                    seenNumbers.put(phoneNumber, phoneNumber.replaceAll(" ", ""));
                } else {
                    continue;
                }
                person.setName(cursor.getString(0));
                person.setPhoneNumber(phoneNumber);
                person.setId(id);
                // headUrl is the contact's content URI, Contacts.CONTENT_URI with the contact id
                // appended, not a web address.
                Uri urlpath = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, person.getId());
                person.setHeadUrl(urlpath.toString());
                contacts.add(person);
                AppLogger.log("ContactsPerson: ", person.toString());
            }
            AppLogger.log("ContactsPerson: ", contacts.toString());
            cursor.close();
        }
        return contacts;
    }

    /**
     * Row carried in Page.data; the private constructor means only code in this file creates
     * instances.
     */
    public static class ContactsPerson implements Serializable {

        private static final long serialVersionUID = 3203400149164096476L;

        private long id;
        private String name;
        private String phoneNumber;
        private String headUrl;

        private ContactsPerson() {}

        public String getHeadUrl() {
            return headUrl;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public String toString() {
            return "ContactsPerson{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    ", headUrl='" + headUrl + '\'' +
                    '}';
        }
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();

        if (ACTION_GET_CONTACT.equals(action)) {
            JSONObject param = event.getParam();
            // Missing page defaults to 1 and missing pageSize to 5; paginate then clamps both.
            int page = param.optInt(KEY_PAGE, 1);
            int pageSize = param.optInt(KEY_PAGE_SIZE, 5);
            Page<List<ContactsPerson>> res = paginate(pageSize, page);
            // Gson produces a JSON string, which is parsed into a JSONObject because sendBack is
            // given a JSONObject.
            event.sendBack(new JSONObject(new Gson().toJson(res, Page.class)));
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public void onRelease() {

    }
}

/*
 * Maps this module's layout resources to their generated binding classes for the data-binding
 * framework. A static table turns each known layout ID into a local index from 1 to 7.
 * getDataBinder uses that index and the root view's "layout/<name>_0" tag to pick the binding
 * constructor, while getLayoutId follows the same tag-to-layout relation the other way.
 * collectDependencies adds two further mappers, and the View[] overload never builds a binding.
 */
package brivebex.live;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import res.Layout;

import databinding.ActivityBackWebviewBinding;
import databinding.ActivityChatRoomNewBinding;
import databinding.ActivityMainChatBinding;
import databinding.ActivityNoBackBinding;
import databinding.ChatLoadingDialogBinding;
import databinding.ProgressDialogBinding;
import databinding.ReloadPageLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource ID to a local index. SparseIntArray.get yields 0 for an absent key,
     * and no entry stores 0, so 0 marks a layout that is not in the table.
     */
    private static final SparseIntArray layoutIdMap;

    static {
        // Sized for the seven entries; the first put goes through the local variable, which refers
        // to the same array as layoutIdMap.
        SparseIntArray sparseIntArray = new SparseIntArray(7);
        layoutIdMap = sparseIntArray;
        sparseIntArray.put(Layout.activity_back_webview, 1);
        layoutIdMap.put(Layout.activity_chat_room_new, 2);
        layoutIdMap.put(Layout.activity_main_chat, 3);
        layoutIdMap.put(Layout.activity_no_back, 4);
        layoutIdMap.put(Layout.chat_loading_dialog, 5);
        layoutIdMap.put(Layout.progress_dialog, 6);
        layoutIdMap.put(Layout.reload_page_layout, 7);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // A layout outside the table gives null rather than an error.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A known layout whose root view carries no tag is an error, because the binding is only
        // chosen after that tag is checked.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1:
                // The tag must equal the expected string exactly; for example, a view inflated
                // from activity_back_webview but tagged with anything else throws
                // IllegalArgumentException showing the received tag.
                if ("layout/activity_back_webview_0".equals(tag)) {
                    return new ActivityBackWebviewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_back_webview is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_chat_room_new_0".equals(tag)) {
                    return new ActivityChatRoomNewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_chat_room_new is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_main_chat_0".equals(tag)) {
                    return new ActivityMainChatBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_main_chat is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_no_back_0".equals(tag)) {
                    return new ActivityNoBackBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_no_back is invalid. Received: " + tag);
            case 5:
                if ("layout/chat_loading_dialog_0".equals(tag)) {
                    return new ChatLoadingDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for chat_loading_dialog is invalid. Received: " + tag);
            case 6:
                if ("layout/progress_dialog_0".equals(tag)) {
                    return new ProgressDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for progress_dialog is invalid. Received: " + tag);
            case 7:
                if ("layout/reload_page_layout_0".equals(tag)) {
                    return new ReloadPageLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for reload_page_layout is invalid. Received: " + tag);
            // The table stores only 1 to 7 and values below 1 return earlier, so no stored layout
            // reaches this branch.
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No binding is created for multiple root views. The result is null for a null or empty
        // array, a layout outside the table, or a tagged first view, while a known layout whose
        // first view is untagged throws instead.
        if (views == null || views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        // The "layout/<name>_0" tag of each layout above back to its layout ID; 0 for any other tag.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_back_webview_0":
                return Layout.activity_back_webview;
            case "layout/activity_chat_room_new_0":
                return Layout.activity_chat_room_new;
            case "layout/activity_main_chat_0":
                return Layout.activity_main_chat;
            case "layout/activity_no_back_0":
                return Layout.activity_no_back;
            case "layout/chat_loading_dialog_0":
                return Layout.chat_loading_dialog;
            case "layout/progress_dialog_0":
                return Layout.progress_dialog;
            case "layout/reload_page_layout_0":
                return Layout.reload_page_layout;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // _all, 0, is the one binding ID that every module has; no BR class here names others.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 for the two mappers; the base adapters mapper is listed first, then the one
        // from app.vego.chat.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new app.vego.chat.DataBinderMapperImpl());
        return result;
    }
}

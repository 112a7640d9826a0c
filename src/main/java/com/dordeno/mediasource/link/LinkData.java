package com.dordeno.mediasource.link;

import com.dordeno.mediasource.link.import_.LinkType;

/**
 * What an imported link asks the app to do: a todo code and content, and the vcm id or extra the
 * report server gave with it.
 */
public class LinkData {

    /**
     * Set once from the constructor argument, which may be null; getType returns it unchanged.
     */
    private final LinkType type;
    private String todoCode;
    private String todoContent;
    private String vcmId;
    private String extra;

    public LinkData(LinkType type) {
        this.type = type;
    }

    public LinkType getType() {
        return type;
    }

    public String getTodoCode() {
        return todoCode;
    }

    public void setTodoCode(String todoCode) {
        this.todoCode = todoCode;
    }

    public String getTodoContent() {
        return todoContent;
    }

    public void setTodoContent(String todoContent) {
        this.todoContent = todoContent;
    }

    public String getVcmId() {
        return vcmId;
    }

    public void setVcmId(String vcmId) {
        this.vcmId = vcmId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

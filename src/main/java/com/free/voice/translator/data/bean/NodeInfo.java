/*
 * Describes one on-screen node: its bounding rectangle, text content, a translation, a class name
 * and a view id. It is Parcelable so that instances can pass between Android components. The
 * rectangle is flattened to four ints ahead of the strings, and the Parcel constructor reads them
 * back in the same order. caculateSize gives the rectangle's area.
 */
package com.free.voice.translator.data.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class NodeInfo implements Parcelable {
    private Rect bound;
    private String content;
    private String translation;
    private String className;
    private String viewId;

    public static  Creator<NodeInfo> CREATOR = new Creator<NodeInfo>() {
        @Override
        public NodeInfo createFromParcel(Parcel source) {
            return new NodeInfo(source);
        }

        @Override
        public NodeInfo[] newArray(int size) {
            return new NodeInfo[size];
        }
    };

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }


    /**
     * The shorter constructors leave translation, className and viewId null. No constructor sets
     * viewId, so it comes only from setViewId or a Parcel.
     */
    public NodeInfo(Rect bound, String content) {
        this.bound = bound;
        this.content = content;
    }

    public NodeInfo(Rect bound, String content, String translation) {
        this.bound = bound;
        this.content = content;
        this.translation = translation;
    }

    public NodeInfo(Rect bound, String content, String translation, String className) {
        this.bound = bound;
        this.content = content;
        this.translation = translation;
        this.className = className;
    }

    /**
     * Reads left, top, right and bottom in that order to rebuild the Rect, then the four strings.
     * Both orders must match writeToParcel.
     */
    public NodeInfo(Parcel in) {
        bound = new Rect(in.readInt(),in.readInt(),in.readInt(),in.readInt());
        content = in.readString();
        translation = in.readString();
        className = in.readString();
        viewId = in.readString();
    }

    public Rect getBound() {
        return bound;
    }

    public void setBound(Rect bound) {
        this.bound = bound;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        return "NodeInfo{" +
                "bound=" + bound +
                ", content='" + content + '\'' +
                ", translation='" + translation + '\'' +
                ", className='" + className + '\'' +
                ", viewId='" + viewId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * bound must be non-null here, because its four edges are read directly before the strings are
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bound.left);
        dest.writeInt(bound.top);
        dest.writeInt(bound.right);
        dest.writeInt(bound.bottom);
        dest.writeString(content);
        dest.writeString(translation);
        dest.writeString(className);
        dest.writeString(viewId);
    }

    /**
     * Returns width times height of bound; for example, Rect(0, 0, 10, 20) gives 200.
     */
    public long caculateSize() {
        return bound.width() * bound.height();
    }
}

/*
 * Describes one selectable language: its display and native names, a code, a direction string, and
 * flags for which features it supports. Beans travel between Android components as Parcelables,
 * using a fixed field order shared by the Parcel constructor and writeToParcel. Identity rests on
 * the code alone, so equals, hashCode and isAutoDetectLanguage all compare codes and ignore names
 * and flags. getSimpleCode and getSplitCode reduce a code to the part before its first hyphen.
 * getSimpleCode also folds "yue" into "zh".
 */
package com.free.voice.translator.data.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.free.base.util.FlagImageLoader;
import com.free.voice.translator.app.TranslationManager;

public class LanguageBean implements Parcelable {

    //名称
    private String name;
    //编码
    private String code;
    //本地语言
    private String nativeName;

    private String dir;

    /**
     * By default a new bean reports no text-to-speech, speech and text support, and getOnLine
     * false, until the setters say otherwise.
     */
    private boolean supportTTS = false;

    private boolean supportSpeech = true;

    private boolean supportText = true;

    private boolean getOnLine = false;


    public LanguageBean() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: four strings, then four
     * booleans stored as bytes. Reordering either side would shift every later value.
     */
    protected LanguageBean(Parcel in) {
        name = in.readString();
        code = in.readString();
        nativeName = in.readString();
        dir = in.readString();
        supportTTS = in.readByte() != 0;
        supportSpeech = in.readByte() != 0;
        supportText = in.readByte() != 0;
        getOnLine = in.readByte() != 0;
    }

    public static final Creator<LanguageBean> CREATOR = new Creator<LanguageBean>() {
        @Override
        public LanguageBean createFromParcel(Parcel in) {
            return new LanguageBean(in);
        }

        @Override
        public LanguageBean[] newArray(int size) {
            return new LanguageBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }


    public String getName() {
        return name;
    }

    /**
     * This getter is excluded from fastjson serialization. The bitmap is fetched from
     * FlagImageLoader by code on every call and is not stored in the bean.
     */
    @JSONField(serialize = false)
    public Bitmap getFlagBitmap() {
        return FlagImageLoader.getFlagBitmap(code);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    //得到首部的语言标识符
    public String getSimpleCode() {
        // "yue" is checked before the hyphen split, so it returns "zh". Any other code keeps only
        // the text before its first hyphen, e.g. "zh-CN" gives "zh". A null, empty or hyphen-free
        // code is returned unchanged.
        if (TextUtils.equals(code, "yue")) {
            return "zh";
        }
        if (!TextUtils.isEmpty(code) && code.contains("-")) {
            String[] split = code.split("-");
            return split[0];
        }
        return code;
    }

    /**
     * Same hyphen split as getSimpleCode but without the "yue" mapping, so "yue" stays "yue" while
     * "pt-BR" gives "pt".
     */
    public String getSplitCode() {
        if (!TextUtils.isEmpty(code) && code.contains("-")) {
            String[] split = code.split("-");
            return split[0];
        }
        return code;
    }

    @Override
    public String toString() {
        return "LanguageBean{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", nativeName='" + nativeName + '\'' +
                ", dir='" + dir + '\'' +
                ", supportTTS=" + supportTTS +
                ", supportSpeech=" + supportSpeech +
                ", supportText=" + supportText +
                ", getOnLine=" + getOnLine +
                '}';
    }

    /**
     * Two beans are equal when their codes are equal, or both null, whatever their names or flags.
     * For example, two beans with code "en" but different nativeName values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof LanguageBean) {
            LanguageBean bean = (LanguageBean) o;
            return (code != null) ? code.equals(bean.code) : bean.code == null;
        } else {
            return false;
        }
    }

    /**
     * Hashes only the code, matching equals; a null code hashes to 0.
     */
    @Override
    public int hashCode() {

        return code != null ? code.hashCode() : 0;
    }

    public boolean isSupportTTS() {
        return supportTTS;
    }

    public boolean isSupportSpeech() {
        return supportSpeech;
    }

    public boolean isSupportText() {
        return supportText;
    }

    public boolean isGetOnLine() {
        return getOnLine;
    }

    public void setSupportTTS(boolean supportTTS) {
        this.supportTTS = supportTTS;
    }

    public void setSupportSpeech(boolean supportSpeech) {
        this.supportSpeech = supportSpeech;
    }

    public void setSupportText(boolean supportText) {
        this.supportText = supportText;
    }

    /**
     * True when this bean's code equals the code of the language TranslationManager holds as its
     * auto language, because the comparison goes through equals.
     */
    public boolean isAutoDetectLanguage() {
        return TranslationManager.getInstance().getAutoLanguage().equals(this);
    }

    public void setGetOnLine(boolean getOnLine) {
        this.getOnLine = getOnLine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same field order the Parcel constructor reads, with each boolean encoded as byte
     * 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(nativeName);
        dest.writeString(dir);
        dest.writeByte((byte) (supportTTS ? 1 : 0));
        dest.writeByte((byte) (supportSpeech ? 1 : 0));
        dest.writeByte((byte) (supportText ? 1 : 0));
        dest.writeByte((byte) (getOnLine ? 1 : 0));
    }

}

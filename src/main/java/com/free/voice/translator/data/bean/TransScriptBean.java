/*
 * Models transliteration options for a language as three nested levels. The top level holds a
 * language name, its native name and a list of ScriptsBean. Each ScriptsBean has a code, name,
 * native name and direction, plus its own list of ToScriptsBean, which carry the same four fields
 * with no further nesting. Setters store the given list references as they are, and getters return
 * them, so a list that was never set reads as null.
 */
package com.free.voice.translator.data.bean;

import java.util.List;

public class TransScriptBean {

    private String name;
    private String nativeName;
    private List<ScriptsBean> scripts;

    public String getName() {
        return name;
    }

    public String getNativeName() {
        return nativeName;
    }

    public List<ScriptsBean> getScripts() {
        return scripts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public void setScripts(List<ScriptsBean> scripts) {
        this.scripts = scripts;
    }

    /**
     * One script of the enclosing language. The toScripts list holds the target entries for this
     * script and may be null or empty.
     */
    public static class ScriptsBean {

        private String code;
        private String name;
        private String nativeName;
        private String dir;
        private List<ToScriptsBean> toScripts;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getNativeName() {
            return nativeName;
        }

        public String getDir() {
            return dir;
        }

        public List<ToScriptsBean> getToScripts() {
            return toScripts;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNativeName(String nativeName) {
            this.nativeName = nativeName;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setToScripts(List<ToScriptsBean> toScripts) {
            this.toScripts = toScripts;
        }

        /**
         * A leaf entry with the same code, name, native name and direction fields as ScriptsBean
         * but no list, so the nesting stops here.
         */
        public static class ToScriptsBean {

            private String code;
            private String name;
            private String nativeName;
            private String dir;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getNativeName() {
                return nativeName;
            }

            public String getDir() {
                return dir;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNativeName(String nativeName) {
                this.nativeName = nativeName;
            }

            public void setDir(String dir) {
                this.dir = dir;
            }
        }
    }
}

/*
 * Turns a language bean into a section-list item; one constructor makes a data row, the other a
 * header row holding only its title.
 */
package com.free.voice.translator.adapter.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.free.voice.translator.data.bean.LanguageBean;

public class LanguageSection extends SectionEntity<LanguageBean> {
    public LanguageSection(LanguageBean languageBean) {
        super(languageBean);
    }

    public LanguageSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}

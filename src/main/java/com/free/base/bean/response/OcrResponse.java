/*
 * Holds a parsed OCR result as nested beans, in which the response has regions, each region has
 * lines, and each line has words with their text. Text is rebuilt bottom-up: words are joined into
 * a line, then lines are joined with newlines into a region. An optional language code decides
 * whether words are separated by spaces. Sizes come from the line bounding-box strings and are
 * averaged up into one response-wide text size, with a fallback and a cap.
 */
package com.free.base.bean.response;

import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.Utils;
import com.free.voice.translator.R;

import java.util.List;

public class OcrResponse {

    private String language;
    private String orientation;
    private double textAngle;
    private List<RegionsBean> regions;

    /**
     * Mean of the per-region average line heights, in bounding-box units. A mean of zero or below,
     * or none (NaN, from no regions or a region with no lines), falls back to 12dp, and the
     * result is capped at the max-size dimension.
     */
    public float getAverageTextSize() {
        // For two regions averaging 30 and 50, the total of 80 over 2 gives 40, which is then
        // compared with the max dimension. A null regions list throws a NullPointerException at
        // the loop.
        float totalTextSize = 0;
        for (RegionsBean region : regions) {
            float averageLineHeight = region.getAverageLineHeight();
            totalTextSize += averageLineHeight;
        }
        float textSize = totalTextSize / regions.size();
        // The negated comparison also catches NaN, because NaN > 0 is false.
        if (!(textSize > 0)) {
            textSize = ConvertUtils.dp2px(12f);
        }
        float maxTextSize = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.camera_result_source_text_max_size);
        return textSize > maxTextSize ? maxTextSize : textSize;
    }

    public String getLanguage() {
        return language;
    }

    public String getOrientation() {
        return orientation;
    }

    public List<RegionsBean> getRegions() {
        return regions;
    }

    public double getTextAngle() {
        return textAngle;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setRegions(List<RegionsBean> regions) {
        this.regions = regions;
    }

    public void setTextAngle(double textAngle) {
        this.textAngle = textAngle;
    }

    public static class RegionsBean {

        private String boundingBox;
        private List<LinesBean> lines;

        public float getAverageLineHeight() {
            float totalLineHeight = 0;
            // An empty lines list gives 0/0, which is NaN in float division rather than an
            // exception. That NaN then carries into the total in getAverageTextSize.
            for (LinesBean line : lines) {
                totalLineHeight += line.getLineHeight();
            }
            return totalLineHeight / lines.size();
        }

        public String getBoundingBox() {
            return boundingBox;
        }

        public List<LinesBean> getLines() {
            return lines;
        }

        public int getLinesCount() {
            return lines.size();
        }

        public String getRegionText() {
            StringBuilder sb = new StringBuilder();
            if (lines != null && !lines.isEmpty()) {
                // Lines are joined with a newline between them and none after the last, and a null
                // or empty list gives an empty string.
                for (int i = 0; i < lines.size(); i++) {
                    LinesBean linesBean = lines.get(i);
                    sb.append(linesBean.getLineText());
                    if (i != lines.size() - 1) {
                        sb.append("\n");
                    }
                }
            }
            return sb.toString();
        }

        /**
         * Joins lines the same way as getRegionText(), but builds each line with the
         * language-aware getLineText(lan).
         */
        public String getRegionText(String lan) {
            StringBuilder sb = new StringBuilder();
            if (lines != null && !lines.isEmpty()) {
                for (int i = 0; i < lines.size(); i++) {
                    LinesBean linesBean = lines.get(i);
                    sb.append(linesBean.getLineText(lan));
                    if (i != lines.size() - 1) {
                        sb.append("\n");
                    }
                }
            }
            return sb.toString();
        }

        public int getWordsCount() {
            // A null lines list throws here, unlike the text methods, which treat null as empty.
            int count = 0;
            for (LinesBean line : lines) {
                count += line.getWordsCount();
            }
            return count;
        }

        public void setBoundingBox(String boundingBox) {
            this.boundingBox = boundingBox;
        }

        public void setLines(List<LinesBean> lines) {
            this.lines = lines;
        }

        public static class LinesBean {

            private String boundingBox;
            private List<WordsBean> words;

            /**
             * Uses an exact, case-sensitive match, so a null array or a null or empty value never
             * matches.
             */
            private static boolean checkIfInArray(String value, String[] values) {
                if (values != null && !TextUtils.isEmpty(value)) {
                    for (String aValue : values) {
                        if (TextUtils.equals(aValue, value)) {
                            return true;
                        }
                    }
                }
                return false;
            }

            public String getBoundingBox() {
                return boundingBox;
            }

            public float getLineHeight() {
                float lineHeight = 0;
                try {
                    // Takes the fourth comma-separated field, so "10,20,300,40" gives 40. Only
                    // NumberFormatException is caught, and it gives 0. A box with fewer than four
                    // fields throws ArrayIndexOutOfBoundsException, and a null box throws
                    // NullPointerException.
                    lineHeight = Float.parseFloat(boundingBox.split(",")[3]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return lineHeight;
            }

            public String getLineText() {
                StringBuilder sb = new StringBuilder();
                if (words != null && !words.isEmpty()) {
                    // Every word, including the last, is followed by a space, so the words a and b
                    // give "a b ".
                    for (WordsBean word : words) {
                        sb.append(word.getText());
                        sb.append(" ");
                    }
                }
                return sb.toString();
            }

            public String getLineText(String lan) {
                StringBuilder sb = new StringBuilder();
                if (words != null && !words.isEmpty()) {
                    for (int i = 0; i < words.size(); i++) {
                        WordsBean word = words.get(i);
                        sb.append(word.getText());
                        // A space goes only between words, and only when lan is not in
                        // OCR_WORDS_NEEDS_SPACE. The words a and b give "a b" for "en" or a null
                        // lan, and "ab" for "ja".
                        if (!checkIfInArray(lan, OcrConfigs.OCR_WORDS_NEEDS_SPACE) && i != words.size() - 1) {
                            sb.append(" ");
                        }
                    }
                }
                return sb.toString();
            }

            public List<WordsBean> getWords() {
                return words;
            }

            public int getWordsCount() {
                return words.size();
            }

            public void setBoundingBox(String boundingBox) {
                this.boundingBox = boundingBox;
            }

            public void setWords(List<WordsBean> words) {
                this.words = words;
            }

            public static class WordsBean {

                private String boundingBox;
                private String text;

                public String getBoundingBox() {
                    return boundingBox;
                }

                public String getText() {
                    return text;
                }

                public void setBoundingBox(String boundingBox) {
                    this.boundingBox = boundingBox;
                }

                public void setText(String text) {
                    this.text = text;
                }

            }
        }
    }

    public interface OcrConfigs {
        /**
         * checkIfInArray matches these codes exactly, so a code such as "zh-CN" or "JA" is not
         * treated as listed.
         */
        String[] OCR_WORDS_NEEDS_SPACE = new String[]{"zh", "zh-Hant", "zh-Hans", "ko", "ja"};
    }

}

/*
 * Holds one text in English, Japanese, simplified Chinese and traditional Chinese, and returns the
 * one matching the device locale that UtilManager reports. Location uses it for its localized name
 * and falls back to its display name when the chosen string is null.
 */
package pro.rennotec.onevpnandroid.object;

import java.util.Locale;

import pro.rennotec.onevpnandroid.manager.UtilManager;

public class Localizable {
    private String en;
    private String jp;
    private String sc;
    private String tc;

    // 4가지 다국어 정보 중 디바이스의 현재 언어에 해당하는 문자열 반환 (기본은 영어)
    public String displayString() {
        // Locale.equals compares language, country and variant exactly, so zh_HK or ja_KR match no
        // branch and get English, while a bare ja or ja_JP gets Japanese.
        Locale currentLocale = UtilManager.getInstance().getCurrentLocale();

        if (currentLocale.equals(Locale.TRADITIONAL_CHINESE) || currentLocale.equals(Locale.TAIWAN)) {
            return this.tc;

        } else if (currentLocale.equals(Locale.SIMPLIFIED_CHINESE) || currentLocale.equals(Locale.CHINA)) {
            return this.sc;

        } else if (currentLocale.equals(Locale.JAPANESE) || currentLocale.equals(Locale.JAPAN)) {
            return this.jp;
        }
        return this.en;
    }



    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }



    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }



    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }



    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }
}

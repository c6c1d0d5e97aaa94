/*
 * Holds one theme package's version bounds, as read from the versions XML.
 */
package app.themecheck;

final class VersionRange {
    // 最低版本，对于此版本以下的主题，软件认为不兼容，无法使用该主题
    public int minVersion;
    
    // 推荐版本，介于最低版本和此版本之间的主题，软件认为兼容，但是会弹出提示
    public int recommendVersion;
    
    // 最高版本
    public int maxVersion;
}

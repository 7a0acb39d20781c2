/*
 * Builds two ROM descriptions from Build fields and system properties and puts them into the JSON
 * object. "rom" is always set, as an optional vendor prefix and UI version string followed by
 * Build.VERSION.INCREMENTAL. "rom_version" is set only when a non-empty version string is found.
 * Vendor checks run in a fixed order with the first match deciding the branch, and Build.DISPLAY
 * is the last fallback; fill() always returns true.
 */
package app.config;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RomInfo extends DeviceInfoBase {
    @Override
    public boolean fill(JSONObject ret) throws JSONException {
        StringBuilder buff = new StringBuilder(16);
        boolean miui = RomUtils.isMiui();
        if (miui) {
            buff.append("MIUI-");
        } else {
            boolean flyme = RomUtils.isFlyme();
            if (flyme) {
                buff.append("FLYME-");
            } else {
                String uiName = RomUtils.getEmuiVersion();
                boolean emui = false;
                String buiName;
                if (TextUtils.isEmpty(uiName)) {
                    buiName = RomUtils.getEmuiVersion();
                } else {
                    buiName = uiName;
                }
                // A UI marker in the version string sets the emui flag directly; otherwise brand,
                // then manufacturer, then RomUtils.isEmui() are tried.
                if (!TextUtils.isEmpty(buiName) && (buiName.toLowerCase().contains("emotionui") || buiName.toLowerCase().contains("magicui"))) {
                    emui = true;
                } else {
                    String brand = android.os.Build.BRAND;
                    // A brand starting with the vendor name sets the flag; manufacturer is checked
                    // only when brand is empty or different.
                    if (TextUtils.isEmpty(brand) || !brand.toLowerCase().startsWith("huawei")) {
                        String manufacturer = android.os.Build.MANUFACTURER;
                        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().startsWith("huawei")) {
                            emui = true;
                        }
                    } else {
                        emui = true;
                    }
                    // Short-circuit means RomUtils.isEmui() is consulted only when neither brand
                    // nor manufacturer matched.
                    if (emui || RomUtils.isEmui()) {
                        emui = true;
                    }
                }
                if (emui) {
                    buff.append("EMUI-");
                }
                // The version string is appended whether or not the flag was set, e.g. a non-empty
                // uiName with no vendor match yields uiName + "-" + incremental.
                if (!TextUtils.isEmpty(uiName)) {
                    buff.append(uiName);
                    buff.append("-");
                }
            }
        }
        // Every branch ends with the incremental build id, so "rom" is present even when no vendor
        // matched.
        buff.append(android.os.Build.VERSION.INCREMENTAL);
        ret.put("rom", buff.toString());
        String romVersion;
        if (RomUtils.isMiui()) {
            romVersion = "";
            if (RomUtils.isMiui()) {
                // Joins a fixed tag, the UI version property and the incremental id with
                // underscores.
                romVersion = new StringBuilder("miui_").append(RomUtils.getSystemProperty("ro.miui.ui.version.name"))
                        .append("_").append(android.os.Build.VERSION.INCREMENTAL).toString();
            }
        } else {
            boolean flyme = RomUtils.isFlyme();
            if (flyme) {
                String display = android.os.Build.DISPLAY;
                // Build.DISPLAY is kept only if it contains the vendor name in any letter case;
                // otherwise the empty string leaves "rom_version" out.
                romVersion = display != null && display.toLowerCase().contains("flyme") ? display : "";
            } else if (RomUtils.isColorOs()) {
                if (RomUtils.isColorOs()) {
                    romVersion = new StringBuilder("coloros_").append(RomUtils.getSystemProperty("ro.build.version.opporom"))
                            .append("_").append(Build.DISPLAY).toString();
                } else {
                    romVersion = "";
                }
            } else {
                String uiName = RomUtils.getEmuiVersion();
                romVersion = uiName + "_" + Build.DISPLAY;
                // Discarded unless uiName contains one of the two UI markers; a null uiName, which
                // the concatenation above turns into the text null, is cleared here as well.
                if (uiName == null || (!uiName.toLowerCase().contains("emotionui") && !uiName.toLowerCase().contains("magicui"))) {
                    romVersion = "";
                }
                // Other vendors are probed in order: a display-id property containing
                // RomUtils.vivoKeyword, Build.DISPLAY containing RomUtils.gnKeyword, manufacturer
                // plus brand containing either of two markers, then a release-version property.
                if (TextUtils.isEmpty(romVersion)) {
                    String vivoOs = RomUtils.getSystemProperty("ro.vivo.os.build.display.id");
                    boolean hasVivo = !TextUtils.isEmpty(vivoOs) && vivoOs.toLowerCase().contains(RomUtils.vivoKeyword);
                    if (hasVivo) {
                        romVersion = RomUtils.getSystemProperty("ro.vivo.os.build.display.id") + "_" + RomUtils.getSystemProperty("ro.vivo.product.version");
                    } else {
                        String display = android.os.Build.DISPLAY;
                        boolean hasGN = !TextUtils.isEmpty(display) && display.toLowerCase().contains(RomUtils.gnKeyword);
                        if (hasGN) {
                            romVersion = display + "_" + RomUtils.getSystemProperty("ro.gn.sv.version");
                        } else {
                            // Concatenating manufacturer and brand lets a marker in either one
                            // match, compared in lower case.
                            String brand = android.os.Build.MANUFACTURER + android.os.Build.BRAND;
                            boolean hasQiKu = false;
                            if (!TextUtils.isEmpty(brand)) {
                                String brandLo = brand.toLowerCase();
                                hasQiKu = brandLo.contains("360") || brandLo.contains("qiku");
                            }
                            if (hasQiKu) {
                                String uiVersionName = RomUtils.getSystemProperty("ro.build.uiversion");
                                // display here is the Build.DISPLAY read in the previous branch;
                                // the property value is joined without a check.
                                romVersion = uiVersionName + "_" + display;
                            } else {
                                String letv = RomUtils.getSystemProperty("ro.letv.release.version");
                                romVersion = TextUtils.isEmpty(letv)
                                        ? ""
                                        : new StringBuilder("eui_").append(RomUtils.getSystemProperty("ro.letv.release.version"))
                                                .append("_").append(display).toString();
                                // Last fallback is Build.DISPLAY alone, so on this path
                                // "rom_version" is set whenever DISPLAY is non-empty.
                                if (TextUtils.isEmpty(romVersion)) {
                                    romVersion = display;
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty or null version omits the key rather than writing an empty value.
        if (!TextUtils.isEmpty(romVersion)) {
            ret.put("rom_version", romVersion);
        }
        return true;
    }

    public RomInfo() {
        super(true, false);
    }
}

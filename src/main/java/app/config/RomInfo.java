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
            boolean flymemui = RomUtils.isFlyme();
            if (flymemui) {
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
                if (!TextUtils.isEmpty(buiName) && (buiName.toLowerCase().contains("emotionui") || buiName.toLowerCase().contains("magicui"))) {
                    emui = true;
                } else {
                    String brand = android.os.Build.BRAND;
                    if (TextUtils.isEmpty(brand) || !brand.toLowerCase().startsWith("huawei")) {
                        String manufacturer = android.os.Build.MANUFACTURER;
                        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().startsWith("huawei")) {
                            emui = true;
                        }
                    } else {
                        emui = true;
                    }
                    if (emui || RomUtils.isEmui()) {
                        emui = true;
                    }
                }
                if (emui) {
                    buff.append("EMUI-");
                }
                if (!TextUtils.isEmpty(uiName)) {
                    buff.append(uiName);
                    buff.append("-");
                }
            }
        }
        buff.append(android.os.Build.VERSION.INCREMENTAL);
        ret.put("rom", buff.toString());
        boolean miui_2 = RomUtils.isMiui();
        String romvew;
        if (miui_2) {
            romvew = "";
            if (RomUtils.isMiui()) {
                romvew = new StringBuilder("miui_").append(RomUtils.getSystemProperty("ro.miui.ui.version.name"))
                        .append("_").append(android.os.Build.VERSION.INCREMENTAL).toString();
            }
        } else {
            boolean flyme = RomUtils.isFlyme();
            if (flyme) {
                String Dpname = android.os.Build.DISPLAY;
                romvew = Dpname != null && Dpname.toLowerCase().contains("flyme") ? Dpname : "";
            } else if (RomUtils.isColorOs()) {
                if (RomUtils.isColorOs()) {
                    romvew = new StringBuilder("coloros_").append(RomUtils.getSystemProperty("ro.build.version.opporom"))
                            .append("_").append(Build.DISPLAY).toString();
                } else {
                    romvew = "";
                }
            } else {
                String uiName = RomUtils.getEmuiVersion();
                romvew = uiName + "_" + Build.DISPLAY;
                if (uiName == null || (!uiName.toLowerCase().contains("emotionui") && !uiName.toLowerCase().contains("magicui"))) {
                    romvew = "";
                }
                if (TextUtils.isEmpty(romvew)) {
                    String vivoOs = RomUtils.getSystemProperty("ro.vivo.os.build.display.id");
                    boolean hasVivo = !TextUtils.isEmpty(vivoOs) && vivoOs.toLowerCase().contains(RomUtils.vivoKeyword);
                    if (hasVivo) {
                        romvew = RomUtils.getSystemProperty("ro.vivo.os.build.display.id") + "_" + RomUtils.getSystemProperty("ro.vivo.product.version");
                    } else {
                        String Dpname = android.os.Build.DISPLAY;
                        boolean hasGN = !TextUtils.isEmpty(Dpname) && Dpname.toLowerCase().contains(RomUtils.gnKeyword);
                        if (hasGN) {
                            romvew = Dpname + "_" + RomUtils.getSystemProperty("ro.gn.sv.version");
                        } else {
                            String brand = android.os.Build.MANUFACTURER + android.os.Build.BRAND;
                            boolean hasQiKu = false;
                            if (!TextUtils.isEmpty(brand)) {
                                String brandLo = brand.toLowerCase();
                                hasQiKu = brandLo.contains("360") || brandLo.contains("qiku");
                            }
                            if (hasQiKu) {
                                String uiVersionName = RomUtils.getSystemProperty("ro.build.uiversion");
                                romvew = uiVersionName + "_" + Dpname;
                            } else {
                                String letv = RomUtils.getSystemProperty("ro.letv.release.version");
                                romvew = TextUtils.isEmpty(letv)
                                        ? ""
                                        : new StringBuilder("eui_").append(RomUtils.getSystemProperty("ro.letv.release.version"))
                                                .append("_").append(Dpname).toString();
                                if (TextUtils.isEmpty(romvew)) {
                                    romvew = Dpname;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(romvew)) {
            ret.put("rom_version", romvew);
        }
        return true;
    }

    public RomInfo() {
        super(true, false);
    }
}

/*
 * Collects the settings for a map drawn in a WebView (animation, per-key data, colors, map
 * options, label styles and per-key label offsets) and turns them into one "javascript:" string
 * that assigns every entry into JavaScript objects and then calls initialize(). generateJs reads
 * the public maps and the two character strings when it is called, so callers may change them
 * after construction. getValueForJs decides how each value is written. The inner WebAppInterface
 * has two @JavascriptInterface methods whose names match the strings stored under "callback" and
 * "onRegionClick".
 */
package com.britedor.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

public class WebMap {
    /**
     * Each entry becomes an `animate["key"] = value;` line; the "callback" value is written as a
     * quoted string naming the bridge method.
     */
    public HashMap<String, Object> animate = new HashMap<>();
    public HashMap<String, Object> data = new HashMap<>();
    public HashMap<String, Object> colors = new HashMap<>();
    public HashMap<String, Object> mapSettings = new HashMap<>();
    public HashMap<String, HashMap<String, Object>> labels = new HashMap<>();
    /**
     * Pasted between quotes without escaping and emitted as character.before and character.after,
     * so by default the script gets an empty prefix and a "%" suffix.
     */
    public String charactersBefore = "";
    public String charactersAfter = "%";

    /**
     * The data and colors maps are assigned by reference, replacing the empty defaults, so later
     * changes to the caller's maps show up in generateJs output.
     */
    public WebMap(HashMap<String, Object> data, HashMap<String, Object> colors) {
        animate.put("animating", true);
        animate.put("duration", 1000);
        animate.put("callback", "callback");

        this.data = data;

        mapSettings.put("backgroundColor", "transparent");
        mapSettings.put("zoomButtons", false);
        // Equal zoomMin and zoomMax both set to 1, together with zoomButtons false.
        mapSettings.put("zoomMin", 1);
        mapSettings.put("zoomMax", 1);
        mapSettings.put("regionHoverOpacity", 1);
        mapSettings.put("onRegionClick", "onRegionClick");


        this.colors = colors;

        HashMap<String, Object> initialLabels = new HashMap<>();
        HashMap<String, Object> hoverLabels = new HashMap<>();
        HashMap<String, Object> offsetLabels = new HashMap<>();

        initialLabels.put("font-family", "Verdana");
        initialLabels.put("font-size", "12");
        initialLabels.put("font-weight", "bold");
        initialLabels.put("cursor", "default");
        initialLabels.put("fill", "#FFFFFF");

        hoverLabels.put("cursor", "default");

//      where the label should be placed relative from its default position
//      [horizontal offset, vertical offset], positive numbers start from left
        offsetLabels.put("NL-OV", new int[]{0, 20});
        offsetLabels.put("NL-FR", new int[]{50, 30});
        offsetLabels.put("NL-UT", new int[]{0, 10});
        offsetLabels.put("NL-GE", new int[]{30, 20});
        offsetLabels.put("NL-FL", new int[]{0, 40});
        offsetLabels.put("NL-NH", new int[]{-20, 30});
        offsetLabels.put("NL-ZE", new int[]{0, 0});
        offsetLabels.put("NL-ZH", new int[]{0, 20});
        offsetLabels.put("NL-GR", new int[]{10, -20});
        offsetLabels.put("NL-DR", new int[]{10, 30});
        offsetLabels.put("NL-NB", new int[]{20, -10});
        offsetLabels.put("NL-LI", new int[]{5, 10});

        // Each of the three groups becomes its own JavaScript object literal under
        // labels["initial"], labels["hover"] and labels["offsets"].
        labels.put("initial", initialLabels);
        labels.put("hover", hoverLabels);
        labels.put("offsets", offsetLabels);

    }

    /**
     * Builds the script by string concatenation, one line per entry. For example, animate's
     * "duration" entry gives `animate["duration"] = 1000; ` and mapSettings' "backgroundColor"
     * gives `mapSettings["backgroundColor"] = "transparent"; `. HashMap iteration order is
     * unspecified, so lines within one map may come out in any order.
     */
    public String generateJs(){
        String js = "";

        for (Map.Entry<String, Object> entry : animate.entrySet()) {
            String value = getValueForJs(entry.getValue());
            js += "animate[\"" + entry.getKey() + "\"] = " + value + "; \n";
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String value = getValueForJs(entry.getValue());

            js += "data[\"" + entry.getKey() + "\"] = " + value + "; \n";
        }
        for (Map.Entry<String, Object> entry : colors.entrySet()) {
            String value = getValueForJs(entry.getValue());

            js += "colors[\"" + entry.getKey() + "\"] = " + value + "; \n";
        }

        for (Map.Entry<String, Object> entry : mapSettings.entrySet()) {
            String value = getValueForJs(entry.getValue());

            js += "mapSettings[\"" + entry.getKey() + "\"] = " + value + "; \n";

        }

        for (Map.Entry<String, HashMap<String, Object>> entry : labels.entrySet()) {
            // Nested maps are written as object literals, one key per line with a trailing comma.
            // For example, the offset for "NL-OV" becomes `  "NL-OV": [0, 20], `.
            js += "labels[\"" + entry.getKey() + "\"] = {\n";

            for (Map.Entry<String, Object> obj : entry.getValue().entrySet()) {
                String value = getValueForJs(obj.getValue());

                js += "  \"" + obj.getKey() + "\": " + value + ", \n";
            }

            js += "}; \n";
        }
        js += "character.before = \"" + charactersBefore + "\"; \n";
        js += "character.after = \"" + charactersAfter + "\"; \n";


        // The prefix is added only after the body is complete, so it comes first, and initialize()
        // runs only after every assignment.
        js = "javascript:\n" + js + "initialize();";

        return js;
    }

    /**
     * Strings are wrapped in double quotes without escaping, int arrays are written from their
     * first two elements, and anything else uses String.valueOf. For example, "Verdana" becomes
     * "\"Verdana\"", new int[]{-20, 30} becomes "[-20, 30]", false becomes "false" and 1000
     * becomes "1000". Arrays with fewer than two elements throw ArrayIndexOutOfBoundsException,
     * and extra elements are dropped.
     */
    private String getValueForJs(Object obj) {
        String value;
        if(obj instanceof String){
            value = "\"" + obj + "\"";
        } else if(obj instanceof int[]){
            int[] xy = (int[]) obj;
            value = "[" + String.valueOf(xy[0]) + ", ";
            value += String.valueOf(xy[1]);

            value += "]";
        } else {
            value = String.valueOf(obj);
        }

        return value;
    }


    /**
     * Each call returns a new inner instance tied to this WebMap.
     */
    public WebAppInterface getInterface(Context c){
        return new WebAppInterface(c);
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Callback called when animation is done
         */
        @JavascriptInterface
        public void callback(){

        }

        /**
         * Receives the region string from the page; the body does nothing with it.
         */
        @JavascriptInterface
        public void onRegionClick(String region){}
    }
}

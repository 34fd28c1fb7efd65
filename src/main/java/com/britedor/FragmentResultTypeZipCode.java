/*
 * Shows question results as a map of the Dutch provinces, drawn in a WebView. onCreate builds
 * twelve rgba colour strings from one resource colour, with falling opacity. onResume takes the
 * choice stats from the cache, or requests them through the QuestionInteractor, which validates
 * and caches them. onRetrievedQuestionStats then maps each province name to its NL-xx code and
 * percent, pairs each code with a fixed colour, and hands both maps to a WebMap, which drives the
 * bundled index.html page through a JavaScript bridge.
 */
package com.britedor;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britedor.custom.LoadingView;
import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.QuestionStats;
import com.britedor.model.QuestionStatsChoiceValue;
import com.britedor.utils.WebMap;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FragmentResultTypeZipCode extends FragmentResultType {

    @InjectView(R.id.map)
    WebView webView;

    @InjectView(R.id.loading)
    LoadingView mViewLoading;

    /**
     * Created in onCreate, used by retrieveQuestionStats, and told to cancelAndRemoveAll in
     * onPause.
     */
    QuestionInteractor mInteractorQuestions;

    private WebMap webMap;

    private int[] colors = new int[12];
    /**
     * Twelve rgba strings, one per province code in onRetrievedQuestionStats; onCreate fills them,
     * so it must run before a map is drawn.
     */
    private String[] colortjes = new String[12];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInteractorQuestions = new QuestionInteractor(getActivity());

        // Only the alpha differs between the twelve strings; red, green and blue all come from
        // this resource colour.
        int color = getResources().getColor(R.color.answer_zipcode_map_color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        double alpha = 1;

        for (int i =0; i< 12; i++){

            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
            // A forced '.' keeps the alpha a valid CSS number in locales whose decimal separator
            // is a comma.
            otherSymbols.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("#.##", otherSymbols);
            // Pattern #.## with CEILING writes at most two decimals, rounding upward, with no
            // trailing zeros; e.g. 1 prints as 1, not 1.00.
            df.setRoundingMode(RoundingMode.CEILING);

            String rgba = "rgba(" + red + "," + green + "," + blue + "," + df.format(alpha) + ")";

            colortjes[i] = rgba;

            // Alpha falls by 0.05 per entry from 1, so entry 0 is opaque and entry 11 is nominally
            // 0.45 (1 - 11 × 0.05).
            alpha = alpha - 0.05d;

            Log.d("COLOR", rgba);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_result_type_zipcode, container, false);
            ButterKnife.inject(this, view);

            // If there's no data available, show that on screen:
            checkNoDataAvailable(view, webView);

            return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get data from cache:
        Object data = getQuestionStatsFromCache();
        // If not available, retrieve it again:
        if (data != null) {
            // Unchecked cast; in this class, the value cached is the choices list built in
            // retrieveQuestionStats.
            @SuppressWarnings("unchecked") List<QuestionStatsChoiceValue> choices = (List<QuestionStatsChoiceValue>) data;
            onRetrievedQuestionStats(choices);
        } else {
            retrieveQuestionStats();
        }
    }

    @Override
    public void onPause() {
        // The null check covers a pause without onCreate having set the interactor.
        if (mInteractorQuestions != null) {
            mInteractorQuestions.cancelAndRemoveAll();
        }
        super.onPause();
    }

    /**
     * On success the stats are validated, cached and drawn; on error the no-data state is shown,
     * while cancelling only hides the loading view.
     */
    public void retrieveQuestionStats() {
        indicateLoading(true);
        mInteractorQuestions.getQuestionStats(mQuestion.getId(), new QuestionInteractor.StatsCallback() {
            @Override
            public void onFinished(QuestionStats stats) {
                indicateLoading(false);
                Object object = stats.getStats();
                // The payload must be a List, be non-empty and start with a
                // QuestionStatsChoiceValue; each failure logs and shows the error state.
                if (!(object instanceof List)) {
                    Log.e(TAG, "Stats object not a list.");
                    indicateErrorLoading();
                    return;
                }
                @SuppressWarnings("unchecked") List<Object> list = (List<Object>) object;
                if (list.isEmpty()) {
                    Log.e(TAG, "Stats are empty.");
                    indicateErrorLoading();
                    return;
                }
                Object firstListItem = list.get(0);
                if (!(firstListItem instanceof QuestionStatsChoiceValue)) {
                    Log.e(TAG, "Wrong stats type: " + firstListItem.getClass().getSimpleName() +
                            "; should be: " + QuestionStatsChoiceValue.class.getSimpleName());
                    indicateErrorLoading();
                    return;
                }
                List<QuestionStatsChoiceValue> choices = new ArrayList<>();
                // Only the first item's type was checked, so the other items are filtered; e.g.
                // [choice, string, choice] yields two choices.
                for (Object listItem : list) {
                    if (listItem instanceof QuestionStatsChoiceValue) {
                        choices.add((QuestionStatsChoiceValue) listItem);
                    }
                }
                // Stores the filtered list, the same type onResume casts cached data back to.
                addQuestionStatsToCache(choices);
                onRetrievedQuestionStats(choices);

                indicateLoading(false);
            }

            @Override
            public void onError() {
                indicateLoading(false);
                indicateErrorLoading();
            }

            @Override
            public void onCancelled() {
                indicateLoading(false);
            }
        });
    }

    private void indicateLoading(boolean loading) {
        if (loading) {
            mViewLoading.setVisibility(View.VISIBLE);
        } else {
            mViewLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void indicateErrorLoading() {
        indicateNoDataAvailable(true, webView);
    }

    private void onRetrievedQuestionStats(List<QuestionStatsChoiceValue> choices) {

        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> colorMap = new HashMap<>();

        // Builds a map from province code to percent; a repeated province overwrites the earlier
        // percent.
        for (QuestionStatsChoiceValue choice : choices) {
            String province = choice.getValue();
            // A switch on a String throws NullPointerException if getValue returns null.
            switch (province) {
                case "Drenthe":
                    province = "NL-DR";
                    break;
                case "Flevoland":
                    province = "NL-FL";
                    break;
                case "Utrecht":
                    province = "NL-UT";
                    break;
                case "Gelderland":
                    province = "NL-GE";
                    break;
                case "Groningen":
                    province = "NL-GR";
                    break;
                case "Noord-Holland":
                    province = "NL-NH";
                    break;
                case "Zuid-Holland":
                    province = "NL-ZH";
                    break;
                case "Noord-Brabant":
                    province = "NL-NB";
                    break;
                case "Limburg":
                    province = "NL-LI";
                    break;
                case "Friesland":
                    province = "NL-FR";
                    break;
                case "Zeeland":
                    province = "NL-ZE";
                    break;
                case "Overijssel":
                    province = "NL-OV";
                    break;
                // Each unrecognised name becomes the empty key, so all such choices merge into one
                // entry holding the last one's percent.
                default:
                    province = "";
                    break;
            }
            map.put(province, choice.getPercent());
        }

        // Fixed color per province:

        colorMap.put("NL-OV", colortjes[0]);
        // Each code always gets the same colortjes entry, whatever its percent; e.g. NL-OV gets
        // the opaque entry 0, NL-LI the faintest entry 11.
        colorMap.put("NL-FR", colortjes[1]);
        colorMap.put("NL-UT", colortjes[2]);
        colorMap.put("NL-GE", colortjes[3]);
        colorMap.put("NL-FL", colortjes[4]);
        colorMap.put("NL-NH", colortjes[5]);
        colorMap.put("NL-ZE", colortjes[6]);
        colorMap.put("NL-ZH", colortjes[7]);
        colorMap.put("NL-GR", colortjes[8]);
        colorMap.put("NL-DR", colortjes[9]);
        colorMap.put("NL-NB", colortjes[10]);
        colorMap.put("NL-LI", colortjes[11]);

        // The page starts loading before the WebMap and bridge exist; the generateJs script is
        // loaded only when onPageFinished fires.
        webView.loadUrl("file:///android_asset/index.html");
        webMap = new WebMap(map, colorMap);
        webView.addJavascriptInterface(webMap.getInterface(getActivity().getApplication()), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load in this WebView, loading whatever generateJs returns
                // for the current webMap.
                webView.loadUrl(webMap.generateJs());
            }
        });

        webView.loadUrl("javascript:initialize();");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The transparent background lets the views behind the WebView show through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
    }
}

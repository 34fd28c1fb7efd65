// Stand-in for the app's REST backend: computes a question's stats from its stored answers, in the shape each result screen reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Stats {

    private Stats() {
    }

    static JsonElement compute(Store.Question q, List<Store.Answer> answers, boolean counts, List<JsonObject> postalAreas) {
        switch (q.type) {
            case "single_answer":
            case "image_choice":
            case "scale":
            case "multi_answer":
                return choice(q, answers);
            case "rating": {
                Map<String, Integer> n = new LinkedHashMap<>();
                for (int i = 1; i <= 5; i++) {
                    n.put(String.valueOf(i), 0);
                }
                return distinct(n, answers, answers.size());
            }
            case "postal_code":
                return postalCode(answers, postalAreas);
            case "open_question":
                return words(answers);
            case "slider":
            case "birth_year":
                return slider(q, answers, counts);
            case "numeric": {
                double sum = 0;
                for (Store.Answer a : answers) {
                    sum += a.answer.getAsInt();
                }
                JsonObject o = new JsonObject();
                o.addProperty("answer", answers.size());
                o.addProperty("average", answers.isEmpty() ? 0 : round(sum / answers.size()));
                return o;
            }
            case "statement":
                return statement(q, answers);
            case "sorting":
                return sorting(q, answers);
            default:
                return distinct(new LinkedHashMap<String, Integer>(), answers, answers.size());
        }
    }

    private static float round(double v) {
        return Math.round(v * 10) / 10f;
    }

    private static float percent(int part, int total) {
        return total == 0 ? 0 : round(100.0 * part / total);
    }

    private static JsonObject choice(String value, int count, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("percent", percent(count, total));
        return o;
    }

    private static JsonArray choice(Store.Question q, List<Store.Answer> answers) {
        JsonArray list = new JsonArray();
        for (JsonObject option : q.options()) {
            int id = option.get("id").getAsInt(), n = 0;
            for (Store.Answer a : answers) {
                if (a.answer.isJsonPrimitive() && a.answer.getAsInt() == id || a.answer.isJsonArray() && ids(a.answer).contains(id)) {
                    n++;
                }
            }
            list.add(choice(option.get("value").getAsString(), n, answers.size()));
        }
        int other = 0;
        for (Store.Answer a : answers) {
            if (a.customAnswer != null) {
                other++;
            }
        }
        if (other > 0) {
            list.add(choice("_other", other, answers.size()));
        }
        return list;
    }

    private static JsonArray distinct(Map<String, Integer> n, List<Store.Answer> answers, int total) {
        for (Store.Answer a : answers) {
            String value = a.answer.isJsonPrimitive() ? a.answer.getAsString() : a.answer.toString();
            n.put(value, n.containsKey(value) ? n.get(value) + 1 : 1);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : n.entrySet()) {
            list.add(choice(e.getKey(), e.getValue(), total));
        }
        return list;
    }

    private static JsonArray postalCode(List<Store.Answer> answers, List<JsonObject> areas) {
        List<Store.Answer> provinces = new ArrayList<>();
        for (Store.Answer a : answers) {
            int code = a.answer.getAsInt();
            for (JsonObject area : areas) {
                if (code >= area.get("from").getAsInt() && code <= area.get("to").getAsInt()) {
                    provinces.add(new Store.Answer(a.user, a.question, area.get("province"), null, a.time));
                }
            }
        }
        return distinct(new LinkedHashMap<String, Integer>(), provinces, answers.size());
    }

    private static JsonArray words(List<Store.Answer> answers) {
        final Map<String, Integer> n = new LinkedHashMap<>();
        for (Store.Answer a : answers) {
            String text = a.answer.isJsonNull() ? a.customAnswer : a.answer.getAsString();
            Set<String> seen = new HashSet<>();
            for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (w.length() >= 3 && seen.add(w)) {
                    n.put(w, n.containsKey(w) ? n.get(w) + 1 : 1);
                }
            }
        }
        List<String> sorted = new ArrayList<>(n.keySet());
        sorted.sort((x, y) -> n.get(y) - n.get(x));
        JsonArray list = new JsonArray();
        for (String w : sorted.subList(0, Math.min(30, sorted.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("word", w);
            o.addProperty("percent", percent(n.get(w), answers.size()));
            list.add(o);
        }
        return list;
    }

    private static JsonArray slider(Store.Question q, List<Store.Answer> answers, boolean counts) {
        JsonArray list = new JsonArray();
        Integer min = q.bound("min"), max = q.bound("max");
        for (Store.Answer a : answers) {
            min = min == null ? a.answer.getAsInt() : Math.min(min, a.answer.getAsInt());
            max = max == null ? a.answer.getAsInt() : Math.max(max, a.answer.getAsInt());
        }
        if (min == null) {
            return list;
        }
        int width = max - min < 11 ? 1 : 10;
        for (int from = width == 1 ? min : Math.floorDiv(min, 10) * 10; from <= max; from += width) {
            int to = Math.min(from + width - 1, max), n = 0;
            for (Store.Answer a : answers) {
                if (a.answer.getAsInt() >= from && a.answer.getAsInt() <= to) {
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("from", Math.max(from, min));
            o.addProperty("to", to);
            o.addProperty("value", counts ? n : percent(n, answers.size()));
            list.add(o);
        }
        return list;
    }

    private static JsonArray statement(Store.Question q, List<Store.Answer> answers) {
        JsonArray categories = q.json.getAsJsonObject("extra_data").getAsJsonArray("categories");
        JsonArray list = new JsonArray();
        for (JsonObject option : q.options()) {
            int id = option.get("id").getAsInt(), placed = 0;
            int[] n = new int[categories.size()];
            for (Store.Answer a : answers) {
                for (Map.Entry<String, JsonElement> e : a.answer.getAsJsonObject().entrySet()) {
                    if (ids(e.getValue()).contains(id)) {
                        n[Integer.parseInt(e.getKey())]++;
                        placed++;
                    }
                }
            }
            JsonArray result = new JsonArray();
            for (int i = 0; i < n.length; i++) {
                JsonObject r = new JsonObject();
                r.addProperty("category", categories.get(i).getAsString());
                r.addProperty("percent", percent(n[i], placed));
                result.add(r);
            }
            JsonObject o = new JsonObject();
            o.addProperty("statement", option.get("value").getAsString());
            o.add("result", result);
            list.add(o);
        }
        return list;
    }

    private static JsonArray sorting(Store.Question q, List<Store.Answer> answers) {
        List<JsonObject> options = q.options();
        JsonArray list = new JsonArray();
        for (JsonObject option : options) {
            int[] n = new int[options.size()];
            for (Store.Answer a : answers) {
                int position = ids(a.answer).indexOf(option.get("id").getAsInt());
                if (position >= 0) {
                    n[position]++;
                }
            }
            JsonArray percent = new JsonArray(), count = new JsonArray();
            for (int k : n) {
                percent.add(percent(k, answers.size()));
                count.add(k);
            }
            JsonObject o = new JsonObject();
            o.addProperty("statement", option.get("value").getAsString());
            o.add("percent", percent);
            o.add("count", count);
            list.add(o);
        }
        return list;
    }

    private static List<Integer> ids(JsonElement array) {
        List<Integer> ids = new ArrayList<>();
        if (array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                ids.add(e.getAsInt());
            }
        }
        return ids;
    }
}

// Stand-in for the app's REST backend: the in-memory data (users, tokens, brands, dialogues, answers, files) and what each call does with it.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class Store {

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).serializeNulls().disableHtmlEscaping().create();
    static final List<String> REPORTER_ROLES = Arrays.asList("ROLE_BRAND_DIALOGUE_REPORTER",
            "ROLE_BRAND_USER_REPORTER", "ROLE_BRAND_USER", "ROLE_BRAND_ADMIN");
    static final String RESPONDENT_ROLE = "ROLE_APP_USER";

    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    static final class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final class User {
        int id;
        String email, password, msisdn, smsCode, activationHash, activationUrl, name, uuid, referralCode, created;
        String bankAccountName, bankAccountNumber;
        int balance;
        boolean active = true, otherBrands, canSwitchBrands;
        Integer brandId;
        List<String> roles = new ArrayList<>();
        List<Integer> brands = new ArrayList<>(), rejected = new ArrayList<>();
        JsonObject configuration = new JsonObject();

        boolean matches(String username, String secret) {
            return username != null && secret != null
                    && (username.equalsIgnoreCase(email) && secret.equals(password)
                    || username.equals(msisdn) && secret.equals(smsCode)
                    || username.equals(activationHash) && secret.equals(activationUrl));
        }
    }

    static final class Code {
        String code;
        int maxUsers;
        List<Integer> users = new ArrayList<>();
    }

    static final class Brand {
        int id;
        String name, logo, image, description, noRewardDescription;
        boolean rewardPlanEnabled, old;
        List<Code> codes = new ArrayList<>();
    }

    static final class Dialogue {
        int id, brandId, maxRespondents;
        String title, description, code;
        boolean finished;
        long publishDate;
        List<JsonObject> questions = new ArrayList<>();
    }

    static final class Question {
        final JsonObject json;
        final Dialogue dialogue;
        final int id;
        final String type;

        Question(JsonObject json, Dialogue dialogue) {
            this.json = json;
            this.dialogue = dialogue;
            this.id = json.get("id").getAsInt();
            this.type = json.get("type").getAsString();
        }

        List<JsonObject> options() {
            List<JsonObject> list = new ArrayList<>();
            if (json.has("options")) {
                for (JsonElement e : json.getAsJsonArray("options")) {
                    list.add(e.getAsJsonObject());
                }
            }
            return list;
        }

        boolean flag(String key) {
            return json.has(key) && json.get(key).isJsonPrimitive() && json.get(key).getAsBoolean();
        }

        Integer bound(String key) {
            return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsInt() : null;
        }

        boolean geofenced() {
            return json.has("geo_fence") && json.get("geo_fence").isJsonObject();
        }
    }

    static final class Answer {
        int user, question;
        JsonElement answer;
        String customAnswer;
        long time;

        Answer(int user, int question, JsonElement answer, String customAnswer, long time) {
            this.user = user;
            this.question = question;
            this.answer = answer;
            this.customAnswer = customAnswer;
            this.time = time;
        }
    }

    private static final class Seed {
        Map<String, String> client;
        JsonObject configuration;
        List<JsonObject> postalAreas;
        List<String> files;
        List<User> users;
        List<Brand> brands;
        List<Dialogue> dialogues;
        List<JsonObject> answers;
    }

    private final String fileHost;
    private final Seed seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Brand> brands = new LinkedHashMap<>();
    private final Map<Integer, Dialogue> dialogues = new LinkedHashMap<>();
    private final Map<Integer, Question> questions = new LinkedHashMap<>();
    private final List<Answer> answers = new ArrayList<>();
    private final Set<String> skipped = new HashSet<>(), unlocked = new HashSet<>();
    private final Map<String, Boolean> accepted = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Store(String fileHost) throws IOException {
        this.fileHost = fileHost;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        }
        for (User u : seed.users) {
            JsonObject configuration = defaultConfiguration();
            for (Map.Entry<String, JsonElement> e : u.configuration.entrySet()) {
                configuration.add(e.getKey(), e.getValue());
            }
            u.configuration = configuration;
            users.put(u.id, u);
        }
        for (Brand b : seed.brands) {
            brands.put(b.id, b);
        }
        for (Dialogue d : seed.dialogues) {
            dialogues.put(d.id, d);
            for (JsonObject q : d.questions) {
                questions.put(q.get("id").getAsInt(), new Question(q, d));
            }
        }
        for (JsonObject entry : seed.answers) {
            int user = entry.get("user").getAsInt();
            long time = entry.get("time").getAsLong();
            for (Map.Entry<String, JsonElement> e : entry.getAsJsonObject("values").entrySet()) {
                Question q = questions.get(Integer.parseInt(e.getKey()));
                JsonElement value = e.getValue();
                String custom = null;
                if (value.isJsonObject() && value.getAsJsonObject().has("custom_answer")) {
                    custom = value.getAsJsonObject().get("custom_answer").getAsString();
                    value = value.getAsJsonObject().get("answer");
                }
                answers.add(new Answer(user, q.id, check(q, value, custom, null, null), custom, time));
            }
        }
        for (String name : seed.files) {
            files.put(name, placeholder(name));
        }
    }

    static Fail error(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error_code", code);
        body.addProperty("message", message);
        return new Fail(status, body);
    }

    private static Fail oauth(int status, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        return new Fail(status, body);
    }

    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    JsonObject token(Map<String, Part> fields) {
        if (!"password".equals(text(fields, "grant_type"))) {
            throw oauth(400, "unsupported_grant_type");
        }
        if (!seed.client.get("id").equals(text(fields, "client_id"))
                || !seed.client.get("secret").equals(text(fields, "client_secret"))) {
            throw oauth(401, "invalid_client");
        }
        for (User u : users.values()) {
            if (u.active && u.matches(text(fields, "username"), text(fields, "password"))) {
                String token = newToken();
                tokens.put(token, u.id);
                JsonObject body = new JsonObject();
                body.addProperty("access_token", token);
                body.addProperty("expires_in", 3600);
                body.addProperty("token_type", "bearer");
                        body.addProperty("refresh_token", newToken());
                return body;
            }
        }
        throw oauth(400, "invalid_grant");
    }

    private String newToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    private static String text(Map<String, Part> fields, String name) {
        Part p = fields.get(name);
        return p == null ? null : p.text();
    }

    private static String bearer(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
    }

    User optionalUser(String authorization) {
        if (authorization == null) {
            return null;
        }
        Integer id = tokens.get(bearer(authorization));
        if (id == null || !users.containsKey(id)) {
            throw error(401, 0, "Unknown access token");
        }
        return users.get(id);
    }

    User user(String authorization) {
        User u = optionalUser(authorization);
        if (u == null) {
            throw error(401, 0, "Access token required");
        }
        return u;
    }

    JsonObject logout(String authorization) {
        user(authorization);
        tokens.remove(bearer(authorization));
        return new JsonObject();
    }

    JsonObject register(JsonObject body) {
        String email = string(body, "email"), password = string(body, "password");
        if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
            throw error(400, 2, "E-mail and password are required");
        }
        for (User other : users.values()) {
            if (email.equalsIgnoreCase(other.email)) {
                throw error(400, 3, "E-mail already registered");
            }
        }
        User u = new User();
        u.id = Collections.max(users.keySet()) + 1;
        u.email = email;
        u.password = password;
        u.msisdn = string(body, "msisdn");
        u.name = string(body, "name");
        u.uuid = String.format("BD-%04d", u.id);
        u.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        u.roles.add(RESPONDENT_ROLE);
        u.configuration = defaultConfiguration();
        users.put(u.id, u);
        return userJson(u);
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("email", u.email);
        o.addProperty("name", u.name);
        o.addProperty("msisdn", u.msisdn);
        o.addProperty("uuid", u.uuid);
        o.addProperty("referral_code", u.referralCode);
        o.addProperty("other_brands", u.otherBrands);
        o.addProperty("bank_account_name", u.bankAccountName);
        o.addProperty("bank_account_number", u.bankAccountNumber);
        o.addProperty("balance", u.balance);
        o.addProperty("created", u.created);
        o.addProperty("active", u.active);
        o.addProperty("brand_id", u.brandId == null ? 0 : u.brandId);
        o.addProperty("can_switch_brands", u.canSwitchBrands);
        o.add("roles", GSON.toJsonTree(u.roles));
        return o;
    }

    JsonObject updateUser(User u, JsonObject body) {
        String email = string(body, "email");
        for (User other : users.values()) {
            if (email != null && other != u && email.equalsIgnoreCase(other.email)) {
                throw error(400, 3, "E-mail already registered");
            }
        }
        u.email = or(email, u.email);
        u.name = or(string(body, "name"), u.name);
        u.msisdn = or(string(body, "msisdn"), u.msisdn);
        u.bankAccountName = or(string(body, "bank_account_name"), u.bankAccountName);
        u.bankAccountNumber = or(string(body, "bank_account_number"), u.bankAccountNumber);
        if (body.has("other_brands") && !body.get("other_brands").isJsonNull()) {
            u.otherBrands = body.get("other_brands").getAsBoolean();
        }
        return userJson(u);
    }

    JsonElement deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeAll(Collections.singleton(u.id));
        return null;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static String or(String value, String old) {
        return value != null ? value : old;
    }

    JsonObject dashboard() {
        return seed.configuration;
    }

    private static JsonObject defaultConfiguration() {
        JsonObject c = new JsonObject();
        c.addProperty("pause", false);
        c.addProperty("pause_days", 0);
        c.addProperty("accept_all_brands", false);
        c.addProperty("lang", "en");
        return c;
    }

    JsonObject configuration(User u, JsonObject body) {
        JsonObject c = u == null ? defaultConfiguration() : u.configuration;
        for (String key : new String[]{"pause", "pause_days", "accept_all_brands", "lang"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                c.add(key, body.get(key));
            }
        }
        c.addProperty("file_host", fileHost);
        c.addProperty("imageServerUrl", fileHost);
        c.addProperty("has_profile_questions", u != null && hasProfileQuestions(u));
        return c;
    }

    private boolean hasProfileQuestions(User u) {
        for (Question q : questions.values()) {
            if (q.dialogue.brandId == 0 && answerOf(u, q.id) == null) {
                return true;
            }
        }
        return false;
    }

    JsonObject registerPush(User u, JsonObject body) {
        String device = string(body, "device_id");
        if (device == null || device.isEmpty() || string(body, "token") == null) {
            throw error(400, 0, "device_id and token are required");
        }
        return body;
    }

    byte[] file(String name) {
        byte[] data = files.get(name);
        if (data == null) {
            throw error(404, 0, "No such file");
        }
        return data;
    }

    private boolean follows(User u, int brandId) {
        return brands.containsKey(brandId) && !u.rejected.contains(brandId)
                && (u.brands.contains(brandId) || u.configuration.get("accept_all_brands").getAsBoolean());
    }

    private JsonObject brandJson(Brand b, User u) {
        long lastUpdate = 0;
        int unanswered = 0;
        for (Dialogue d : dialogues.values()) {
            if (d.brandId != b.id) {
                continue;
            }
            lastUpdate = Math.max(lastUpdate, d.publishDate);
            boolean open = open(d, u);
            for (Question q : questionsOf(d)) {
                for (Answer a : answersOf(q.id)) {
                    lastUpdate = Math.max(lastUpdate, a.time);
                }
                if (open && !done(u, q) && !locked(u, q)) {
                    unanswered++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("is_rejected", u.rejected.contains(b.id));
        o.addProperty("is_old", b.old);
        o.addProperty("logo", b.logo);
        o.addProperty("image", b.image);
        o.addProperty("unanswered", unanswered);
        o.addProperty("description", b.description);
        o.addProperty("reward_plan_enabled", b.rewardPlanEnabled);
        o.addProperty("no_reward_description", b.noRewardDescription);
        o.addProperty("last_update", lastUpdate);
        return o;
    }

    private Brand ownBrand(User u, int id) {
        Brand b = brands.get(id);
        if (b == null || !u.brands.contains(id)) {
            throw error(404, 0, "Unknown brand");
        }
        return b;
    }

    JsonArray brands(User u) {
        JsonArray list = new JsonArray();
        for (Brand b : brands.values()) {
            if (u.brands.contains(b.id)) {
                list.add(brandJson(b, u));
            }
        }
        return list;
    }

    JsonObject switchBrand(User u, int id) {
        reporter(u);
        if (!u.canSwitchBrands) {
            throw error(403, 0, "This user cannot switch brands");
        }
        Brand b = ownBrand(u, id);
        u.brandId = id;
        return brandJson(b, u);
    }

    JsonObject rejectBrand(User u, int id) {
        Brand b = ownBrand(u, id);
        if (!u.rejected.contains(id)) {
            u.rejected.add(id);
        }
        return brandJson(b, u);
    }

    JsonObject code(User u, JsonObject body) {
        String text = string(body, "code");
        for (Brand b : brands.values()) {
            for (Code c : b.codes) {
                if (text == null || !c.code.equalsIgnoreCase(text.trim())) {
                    continue;
                }
                if (u.rejected.contains(b.id)) {
                    throw error(400, 1, "Brand was rejected");
                }
                if (c.users.contains(u.id)) {
                    throw error(400, 65, "Code already used");
                }
                if (c.users.size() >= c.maxUsers) {
                    throw error(400, 14, "Code reached its maximum number of users");
                }
                c.users.add(u.id);
                if (!u.brands.contains(b.id)) {
                    u.brands.add(b.id);
                }
                return brandJson(b, u);
            }
        }
        throw error(400, 2, "Invalid code");
    }

    private void reporter(User u) {
        for (String role : u.roles) {
            if (REPORTER_ROLES.contains(role.toUpperCase(Locale.ROOT))) {
                return;
            }
        }
        throw error(403, 0, "No brand role");
    }

    private Brand currentBrand(User u) {
        reporter(u);
        if (u.brandId == null) {
            throw error(404, 0, "No current brand");
        }
        return ownBrand(u, u.brandId);
    }

    JsonObject currentBrandJson(User u) {
        return brandJson(currentBrand(u), u);
    }

    private static JsonObject dialogueJson(Dialogue d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("title", d.title);
        o.addProperty("description", d.description);
        o.addProperty("finished", d.finished);
        o.addProperty("publish_date", d.publishDate);
        o.addProperty("max_respondents", d.maxRespondents);
        JsonObject code = null;
        if (d.code != null) {
            code = new JsonObject();
            code.addProperty("code", d.code);
        }
        o.add("code", code);
        return o;
    }

    JsonArray dialogues(User u) {
        Brand b = currentBrand(u);
        JsonArray list = new JsonArray();
        for (Dialogue d : dialogues.values()) {
            if (d.brandId == b.id) {
                list.add(dialogueJson(d));
            }
        }
        return list;
    }

    private Dialogue adminDialogue(User u, int id) {
        Brand b = currentBrand(u);
        Dialogue d = dialogues.get(id);
        if (d == null || d.brandId != b.id) {
            throw error(404, 0, "Unknown dialogue");
        }
        return d;
    }

    JsonObject dialogue(User u, int id) {
        return dialogueJson(adminDialogue(u, id));
    }

    JsonArray adminQuestions(User u, int dialogueId) {
        Dialogue d = adminDialogue(u, dialogueId);
        int recipients = 0;
        for (User other : users.values()) {
            if (other.roles.contains(RESPONDENT_ROLE) && follows(other, d.brandId)) {
                recipients++;
            }
        }
        JsonArray list = new JsonArray();
        for (Question q : questionsOf(d)) {
            Set<Integer> respondents = new HashSet<>();
            for (Answer a : answersOf(q.id)) {
                respondents.add(a.user);
            }
            JsonObject o = q.json.deepCopy();
            o.addProperty("skipped", false);
            JsonObject stats = new JsonObject();
            stats.addProperty("recipients", recipients);
            stats.addProperty("responses", respondents.size());
            o.add("stats", stats);
            list.add(o);
        }
        return list;
    }

    JsonObject adminAnswers(User u, int dialogueId, int questionId) {
        Dialogue d = adminDialogue(u, dialogueId);
        Question q = questions.get(questionId);
        if (q == null || q.dialogue != d) {
            throw error(404, 0, "Unknown question");
        }
        JsonObject o = new JsonObject();
        int n = 1;
        for (Answer a : answersOf(questionId)) {
            o.add(String.valueOf(n++), answerJson(a));
        }
        return o;
    }

    JsonObject stats(User u, int questionId, boolean counts) {
        reporter(u);
        Question q = questions.get(questionId);
        if (q == null || !u.brands.contains(q.dialogue.brandId)) {
            throw error(404, 0, "Unknown question");
        }
        JsonObject o = new JsonObject();
        o.add("results", Stats.compute(q, answersOf(questionId), counts, seed.postalAreas));
        return o;
    }

    private List<Question> questionsOf(Dialogue d) {
        List<Question> list = new ArrayList<>();
        for (JsonObject q : d.questions) {
            list.add(questions.get(q.get("id").getAsInt()));
        }
        return list;
    }

    private List<Answer> answersOf(int questionId) {
        List<Answer> list = new ArrayList<>();
        for (Answer a : answers) {
            // Answers with no value are left out of the stats and answer lists.
            if (a.question == questionId && !(a.answer.isJsonNull() && a.customAnswer == null)) {
                list.add(a);
            }
        }
        return list;
    }

    private Answer answerOf(User u, int questionId) {
        for (Answer a : answers) {
            if (a.question == questionId && a.user == u.id) {
                return a;
            }
        }
        return null;
    }

    private Set<Integer> respondents(Dialogue d) {
        Set<Integer> set = new LinkedHashSet<>();
        for (Answer a : answers) {
            if (questions.get(a.question).dialogue == d) {
                set.add(a.user);
            }
        }
        return set;
    }

    private boolean open(Dialogue d, User u) {
        Set<Integer> respondents = respondents(d);
        return !d.finished && (d.maxRespondents <= 0 || respondents.contains(u.id) || respondents.size() < d.maxRespondents);
    }

    private static String key(User u, Question q) {
        return u.id + ":" + q.id;
    }

    private boolean done(User u, Question q) {
        return answerOf(u, q.id) != null || skipped.contains(key(u, q)) || Boolean.FALSE.equals(accepted.get(key(u, q)));
    }

    private boolean locked(User u, Question q) {
        return q.geofenced() && !unlocked.contains(key(u, q));
    }

    private JsonObject respondentQuestion(User u, Question q) {
        JsonObject o = q.json.deepCopy();
        o.addProperty("skipped", skipped.contains(key(u, q)));
        if (q.geofenced()) {
            JsonObject fence = o.getAsJsonObject("geo_fence");
            fence.addProperty("locked", locked(u, q));
            fence.addProperty("accepted", accepted.get(key(u, q)));
        }
        return o;
    }

    private Dialogue respondentDialogue(User u, int brandId, int dialogueId) {
        if (!follows(u, brandId)) {
            throw error(404, 0, "Brand not followed");
        }
        Dialogue d = dialogues.get(dialogueId);
        if (d == null || d.brandId != brandId) {
            throw error(404, 0, "Unknown dialogue");
        }
        return d;
    }

    private Question respondentQuestion(Dialogue d, int questionId) {
        Question q = questions.get(questionId);
        if (q == null || q.dialogue != d) {
            throw error(404, 0, "Unknown question");
        }
        return q;
    }

    JsonObject nextQuestion(User u, int brandId, int dialogueId) {
        Dialogue d = respondentDialogue(u, brandId, dialogueId);
        if (open(d, u)) {
            for (Question q : questionsOf(d)) {
                if (!done(u, q) && !locked(u, q)) {
                    return respondentQuestion(u, q);
                }
            }
        }
        return null;
    }

    private static JsonObject answerJson(Answer a) {
        JsonObject o = new JsonObject();
        o.addProperty("question_id", a.question);
        o.add("answer", a.answer);
        o.addProperty("custom_answer", a.customAnswer);
        return o;
    }

    JsonObject answer(User u, Integer brandId, Integer dialogueId, Map<String, Part> parts) {
        JsonObject posted;
        boolean empty;
        try {
            JsonElement json = JsonParser.parseString(text(parts, "json"));
            empty = json.isJsonNull() && brandId != null;
            posted = empty ? new JsonObject() : json.getAsJsonObject();
        } catch (RuntimeException e) {
            throw error(400, 3, "Field json with the answer object is required");
        }
        JsonObject next = empty ? nextQuestion(u, brandId, dialogueId) : null;
        if (next != null) {
            // The app sends null for a question it lets pass empty: the one it shows, the user's
            // next question, is answered with no value.
            posted.add("question_id", next.get("id"));
        }
        Question q = questions.get(posted.has("question_id") ? posted.get("question_id").getAsInt() : -1);
        if (brandId == null) {
            if (q == null || q.dialogue.brandId != 0) {
                throw error(404, 0, "Unknown profile question");
            }
        } else {
            Dialogue d = respondentDialogue(u, brandId, dialogueId);
            q = respondentQuestion(d, q == null ? -1 : q.id);
            if (!open(d, u)) {
                throw error(400, 7, "Dialogue has enough respondents");
            }
            if (locked(u, q)) {
                throw error(403, 6, "Question is locked");
            }
        }
        if (answerOf(u, q.id) != null) {
            throw error(400, 5, "Question already answered");
        }
        String custom = string(posted, "custom_answer");
        JsonElement value = empty ? JsonNull.INSTANCE : check(q, posted.get("answer"), custom, parts.get("answer_" + q.id), u);
        Answer a = new Answer(u.id, q.id, value, custom, System.currentTimeMillis() / 1000);
        answers.add(a);
        skipped.remove(key(u, q));
        return answerJson(a);
    }

    JsonObject act(User u, int brandId, int dialogueId, int questionId, String action) {
        Question q = respondentQuestion(respondentDialogue(u, brandId, dialogueId), questionId);
        String key = key(u, q);
        if (action.equals("skip")) {
            if (!q.flag("skippable")) {
                throw error(400, 8, "Question cannot be skipped");
            }
            if (answerOf(u, q.id) != null) {
                throw error(400, 5, "Question already answered");
            }
            skipped.add(key);
        } else if (action.equals("unlock")) {
            if (!q.geofenced()) {
                throw error(400, 9, "Question has no geofence");
            }
            unlocked.add(key);
        } else {
            accepted.put(key, action.equals("accept"));
        }
        return respondentQuestion(u, q);
    }

    private JsonElement check(Question q, JsonElement value, String custom, Part file, User u) {
        boolean none = value == null || value.isJsonNull();
        boolean customOk = custom != null && !custom.trim().isEmpty() && q.flag("allow_custom_answer");
        try {
            switch (q.type) {
                case "single_answer":
                case "image_choice":
                case "scale":
                    if (none && customOk) {
                        return JsonNull.INSTANCE;
                    }
                    return new JsonPrimitive(option(q, value.getAsInt()));
                case "multi_answer":
                case "sorting": {
                    if (none && customOk && q.type.equals("multi_answer")) {
                        return JsonNull.INSTANCE;
                    }
                    Set<Integer> ids = new LinkedHashSet<>();
                    for (JsonElement e : value.getAsJsonArray()) {
                        ids.add(option(q, e.getAsInt()));
                    }
                    boolean valid = q.type.equals("sorting") ? ids.size() == q.options().size() : !ids.isEmpty() || customOk;
                    if (valid && ids.size() == value.getAsJsonArray().size()) {
                        return value;
                    }
                    break;
                }
                case "statement": {
                    int categories = q.json.getAsJsonObject("extra_data").getAsJsonArray("categories").size();
                    Set<Integer> ids = new HashSet<>();
                    int placed = 0;
                    for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                        int category = Integer.parseInt(e.getKey());
                        for (JsonElement id : e.getValue().getAsJsonArray()) {
                            ids.add(option(q, id.getAsInt()));
                            placed++;
                        }
                        if (category < 0 || category >= categories) {
                            placed = -1;
                            break;
                        }
                    }
                    if (placed == ids.size()) {
                        return value;
                    }
                    break;
                }
                case "rating":
                    if (value.getAsInt() >= 1 && value.getAsInt() <= 5) {
                        return value;
                    }
                    break;
                case "slider":
                case "birth_year":
                case "numeric": {
                    Integer min = q.bound("min"), max = q.bound("max");
                    int v = value.getAsInt();
                    if ((min == null || v >= Math.min(min, max == null ? min : max))
                            && (max == null || v <= Math.max(max, min == null ? max : min))) {
                        return new JsonPrimitive(v);
                    }
                    break;
                }
                case "postal_code":
                case "postal_code_nl":
                    if (value.getAsInt() >= 1000 && value.getAsInt() <= 9999) {
                        return value;
                    }
                    break;
                case "open_question":
                    if (none && customOk || !value.getAsString().trim().isEmpty()) {
                        return value;
                    }
                    break;
                case "datetime":
                case "date":
                case "time": {
                    String pattern = q.type.equals("datetime") ? "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"
                            : q.type.equals("date") ? "\\d{4}-\\d{2}-\\d{2}" : "\\d{2}:\\d{2}(:\\d{2})?";
                    if (value.getAsString().matches(pattern)) {
                        return value;
                    }
                    break;
                }
                case "comment":
                    if (value.getAsBoolean()) {
                        return value;
                    }
                    break;
                case "picture":
                case "video":
                    if (u == null) {
                        return value;
                    }
                    if (file != null && file.data.length > 0) {
                        String name = file.fileName == null ? "" : file.fileName;
                        name = "answer_" + u.id + "_" + q.id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                        files.put(name, file.data);
                        return new JsonPrimitive(name);
                    }
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            if (e instanceof Fail) {
                throw e;
            }
        }
        throw error(400, 4, "Invalid answer for a " + q.type + " question");
    }

    private static int option(Question q, int id) {
        for (JsonObject o : q.options()) {
            if (o.get("id").getAsInt() == id) {
                return id;
            }
        }
        throw error(400, 4, "Unknown option " + id);
    }
}

// Stand-in for the app's API server (can't be had): its state in memory, loaded from /api-data.json,
// and the work of each POST path (request and reply as JSON objects; ApiServer does the transport).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class ApiData {

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static class User {
        int id;
        String account, password, nickname, city;
        double latitude, longitude;
        Integer avatar;
        List<Integer> follows;
    }

    private static class Pet {
        int id, owner;
        String name, birthday;
        Integer breed, sex, avatar;
    }

    private static class Label {
        int id;
        String name;
        boolean hidden;

        Label(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static class Post {
        int id, sender, replyCount;
        double daysAgo, latitude, longitude;
        long time;
        String content;
        List<Integer> likes = new ArrayList<>(), pets, storage;
        List<Label> labels = new ArrayList<>();
    }

    private static class Note {
        int to, type;
        double daysAgo;
        long time;
        String message, context, postContent;
        List<Integer> involvers;
        boolean delivered;
    }

    private static class StoredFile {
        int id;
        String ext, base64;
        byte[] bytes;
    }

    private JsonObject config;
    private List<String> locale;
    private List<User> users;
    private List<Pet> pets;
    private List<Post> posts;
    private List<Note> notifications;
    private List<StoredFile> files;
    private Map<String, Integer> tokens = new HashMap<>();

    static ApiData load() {
        ApiData data = GSON.fromJson(new InputStreamReader(ApiData.class.getResourceAsStream("/api-data.json"),
                StandardCharsets.UTF_8), ApiData.class);
        long now = System.currentTimeMillis();
        data.posts.forEach(p -> p.time = now - (long) (p.daysAgo * 86400000));
        data.notifications.forEach(n -> n.time = now - (long) (n.daysAgo * 86400000));
        data.files.forEach(f -> f.bytes = Base64.getDecoder().decode(f.base64));
        return data;
    }

    static JsonObject result(int code, String des, Object... keysAndValues) {
        JsonObject result = obj(keysAndValues);
        result.add("bstatus", obj("code", code, "des", des));
        return result;
    }

    private static JsonObject ok(Object... keysAndValues) {
        return result(0, "ok", keysAndValues);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer integer(JsonObject q, String key) {
        String s = str(q, key);
        return s == null || s.isEmpty() ? null : Integer.valueOf(s);
    }

    private static List<Integer> ints(JsonObject q, String key) {
        List<Integer> list = new ArrayList<>();
        if (q.has(key) && q.get(key).isJsonArray()) {
            q.getAsJsonArray(key).forEach(e -> list.add(e.getAsInt()));
        }
        return list;
    }

    private static String date(long time) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault()).format(DATE);
    }

    String localeText() {
        return String.join("\n", locale) + "\n";
    }

    /** Bytes of a stored file named "<id>.<ext>", or null. */
    byte[] fileBytes(String name) {
        StoredFile f = file(Integer.valueOf(name.replaceFirst("\\..*", "")));
        return f == null ? null : f.bytes;
    }

    JsonObject call(String path, JsonObject q) {
        if (path.equals("/Common/getConfiguration")) {
            JsonObject reply = config.deepCopy();
            reply.add("bstatus", obj("code", 0, "des", "ok"));
            return reply;
        }
        if (path.equals("/Profile/login")) {
            for (User u : users) {
                if (u.account.equals(str(q, "account")) && u.password.equals(str(q, "password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, u.id);
                    return ok("token", token);
                }
            }
            return result(-1, "账号或密码错误");
        }
        Integer myId = tokens.get(str(q, "token"));
        if (myId == null) {
            return result(-600, "no valid token");
        }
        User me = user(myId);
        switch (path) {
            case "/Profile/getUserProfile": {
                Integer id = integer(q, "profileId");
                User u = id == null ? me : user(id);
                return u == null ? result(-1, "用户不存在") : ok("profile", profile(u));
            }
            case "/Profile/updateUsersCity":
                return ok();
            case "/Profile/getPetInfo": {
                Pet p = pet(integer(q, "petId"));
                return p == null ? result(-1, "宠物不存在") : ok("petInfo", petInfo(p));
            }
            case "/Profile/followById": {
                User u = user(integer(q, "profileId"));
                if (u == null || u == me) {
                    return result(-1, "用户不存在");
                }
                if (!me.follows.contains(u.id)) {
                    me.follows.add(u.id);
                    notify(u.id, 1, null, null, me.id);
                }
                return ok();
            }
            case "/Profile/disfollowById":
                me.follows.remove(integer(q, "profileId"));
                return ok();
            case "/Profile/updateUserProfile":
                if (q.has("nickname")) {
                    me.nickname = str(q, "nickname");
                }
                if (file(integer(q, "avatarId")) != null) {
                    me.avatar = integer(q, "avatarId");
                }
                return ok("profile", profile(me));
            case "/Profile/updatePetInfo":
                return updatePet(me, q);
            case "/Post/getHotPostList":
                return postList(posts.stream().sorted(Comparator.comparingDouble(p -> -hotPoint(p))), me);
            case "/Post/getNearlyPostList": {
                String range = str(q, "rangeType");
                double km = range == null ? 3 : Double.parseDouble(range);
                return postList(posts.stream().filter(p -> distance(me, p) <= km)
                        .sorted(Comparator.comparingDouble(p -> distance(me, p))), me);
            }
            case "/Post/getFollowedPost":
                return postList(posts.stream().filter(p -> me.follows.contains(p.sender)).sorted(newestFirst()), me);
            case "/Post/getUserPostList": {
                Integer id = integer(q, "profileId");
                int sender = id == null ? me.id : id;
                return postList(posts.stream().filter(p -> p.sender == sender).sorted(newestFirst()), me);
            }
            case "/Post/submitNewPost":
                return submitPost(me, q);
            case "/Post/likePost": {
                Post p = post(integer(q, "postId"));
                if (p == null) {
                    return result(-1, "帖子不存在");
                }
                if (integer(q, "like") != 1) {
                    p.likes.remove(myId);
                } else if (!p.likes.contains(me.id)) {
                    p.likes.add(me.id);
                    if (p.sender != me.id) {
                        notify(p.sender, 2, String.valueOf(p.id), p.content, me.id);
                    }
                }
                return ok();
            }
            case "/Storage/uploadFile":
                return upload(me, q);
            case "/Notification/getNotification": {
                List<JsonObject> list = new ArrayList<>();
                for (Note n : notifications) {
                    if (n.to == me.id && !n.delivered) {
                        n.delivered = true;
                        list.add(obj("type", n.type, "message", n.message, "createDate", date(n.time),
                                "context", n.context, "postContent", n.postContent, "involverList",
                                n.involvers.stream().map(this::user).filter(Objects::nonNull).map(u -> obj("id", u.id,
                                        "nickname", u.nickname, "avatarURL", url(u.avatar), "city", u.city))
                                        .collect(Collectors.toList())));
                    }
                }
                return ok("notifications", list);
            }
            default:
                return result(-1, "unknown path " + path);
        }
    }

    private JsonObject updatePet(User me, JsonObject q) {
        Integer id = integer(q, "petId");
        Pet p = pet(id);
        if (id == null) {
            p = new Pet();
            p.id = pets.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            p.owner = me.id;
            pets.add(p);
        } else if (p == null || p.owner != me.id) {
            return result(-1, "宠物不存在");
        }
        if (q.has("name")) {
            p.name = str(q, "name");
        }
        if (q.has("birthday")) {
            p.birthday = str(q, "birthday");
        }
        if (q.has("breed")) {
            p.breed = integer(q, "breed");
        }
        if (q.has("sex")) {
            p.sex = integer(q, "sex");
        }
        if (file(integer(q, "avatarId")) != null) {
            p.avatar = integer(q, "avatarId");
        }
        return ok("petInfo", petInfo(p));
    }

    private JsonObject submitPost(User me, JsonObject q) {
        Post p = new Post();
        p.id = posts.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        p.sender = me.id;
        p.time = System.currentTimeMillis();
        p.content = str(q, "content");
        p.latitude = me.latitude;
        p.longitude = me.longitude;
        p.pets = ints(q, "petIdList").stream().filter(id -> pet(id) != null && pet(id).owner == me.id)
                .collect(Collectors.toList());
        p.storage = ints(q, "storageIdList").stream().filter(id -> file(id) != null).collect(Collectors.toList());
        int labelId = posts.stream().flatMap(x -> x.labels.stream()).mapToInt(l -> l.id).max().orElse(0);
        String labels = str(q, "labels");
        for (String name : labels == null ? new String[0] : labels.split(",")) {
            if (!name.trim().isEmpty()) {
                p.labels.add(new Label(++labelId, name.trim()));
            }
        }
        posts.add(p);
        return ok("post", postInfo(p, me));
    }

    private JsonObject upload(User me, JsonObject q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("fileObjectList")) {
            JsonObject o = e.getAsJsonObject();
            String base64 = str(o, "fileDataBase64");
            if (!sha1(base64 + me.id).equals(str(o, "sha1"))) {
                return result(-1, "文件校验失败");
            }
            StoredFile f = new StoredFile();
            f.id = files.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            f.ext = str(o, "fileExtension");
            f.bytes = Base64.getMimeDecoder().decode(base64);
            files.add(f);
            list.add(storage(f.id));
        }
        return ok("list", list);
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.defaultCharset()));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private User user(Integer id) {
        return users.stream().filter(u -> id != null && u.id == id).findFirst().orElse(null);
    }

    private Pet pet(Integer id) {
        return pets.stream().filter(p -> id != null && p.id == id).findFirst().orElse(null);
    }

    private Post post(Integer id) {
        return posts.stream().filter(p -> id != null && p.id == id).findFirst().orElse(null);
    }

    private StoredFile file(Integer id) {
        return files.stream().filter(f -> id != null && f.id == id).findFirst().orElse(null);
    }

    private String url(Integer id) {
        StoredFile f = file(id);
        return f == null ? null : ApiServer.BASE + "/Storage/" + f.id + "." + f.ext;
    }

    private JsonObject storage(int id) {
        return obj("storageId", id, "url", url(id), "thumbnailURL", url(id));
    }

    private void notify(int to, int type, String context, String postContent, int involver) {
        Note n = new Note();
        n.to = to;
        n.type = type;
        n.time = System.currentTimeMillis();
        n.context = context;
        n.postContent = postContent;
        n.involvers = List.of(involver);
        notifications.add(n);
    }

    private JsonObject follow(User u) {
        return obj("profileId", String.valueOf(u.id), "nickname", u.nickname, "avatarURL", url(u.avatar),
                "city", u.city);
    }

    private JsonObject profile(User u) {
        return obj("id", u.id, "nickname", u.nickname, "avatarURL", url(u.avatar), "city", u.city,
                "followList", u.follows.stream().map(this::user).filter(Objects::nonNull).map(this::follow)
                        .collect(Collectors.toList()),
                "fansList", users.stream().filter(x -> x.follows.contains(u.id)).map(this::follow)
                        .collect(Collectors.toList()),
                "petList", pets.stream().filter(p -> p.owner == u.id).map(this::petInfo).collect(Collectors.toList()));
    }

    private JsonObject petInfo(Pet p) {
        return obj("petId", p.id, "name", p.name, "avatarURL", url(p.avatar),
                "avatarId", p.avatar == null ? null : String.valueOf(p.avatar), "birthday", p.birthday,
                "breed", p.breed, "sex", p.sex, "photoStorageList", posts.stream().filter(x -> x.pets.contains(p.id))
                        .flatMap(x -> x.storage.stream()).distinct().map(this::storage).collect(Collectors.toList()));
    }

    private static float hotPoint(Post p) {
        return p.likes.size() + p.replyCount;
    }

    private static Comparator<Post> newestFirst() {
        return Comparator.comparingLong(p -> -p.time);
    }

    private static double distance(User u, Post p) {
        double lat1 = Math.toRadians(u.latitude), lat2 = Math.toRadians(p.latitude);
        double dLon = Math.toRadians(p.longitude - u.longitude);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private JsonObject postList(Stream<Post> list, User me) {
        return ok("postList", list.map(p -> postInfo(p, me)).collect(Collectors.toList()));
    }

    private JsonObject postInfo(Post p, User me) {
        User s = user(p.sender);
        return obj("id", p.id, "senderId", String.valueOf(p.sender), "senderNickname", s.nickname,
                "senderThumbnailAvatarURL", url(s.avatar),
                "petList", p.pets.stream().map(this::pet).filter(Objects::nonNull).map(this::petInfo)
                        .collect(Collectors.toList()),
                "postDate", date(p.time), "content", p.content, "latitude", p.latitude, "longitude", p.longitude,
                "distanceKM", (float) distance(me, p), "replyCount", p.replyCount, "likeCount", p.likes.size(),
                "isYouLike", p.likes.contains(me.id) ? 1 : 0, "hotPoint", hotPoint(p), "storageList",
                p.storage.stream().map(this::storage).collect(Collectors.toList()), "labels", p.labels);
    }
}

// Stands in for the BK app's backend: its in-memory state, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static final class Depart {
        String departCode, departName, orgCode;
        List<User> users = new ArrayList<>();
    }

    static final class User {
        String userId, userName, password, realName, mobilePhone, roleId;
        transient Depart depart;
    }

    static final class Area {
        String areaCode, areaName;
    }

    static final class Project {
        String projectId, name, code, buildOrgName, contractAmount, areaCode;
        String customeName, customePhone, customeEmail;
        String userId, checkUserId, departCode, orgCode;
        String visual = "2";
        int checkStatus = 1;
        String checkContent = "", delayContent = "";
        // set once the creator has answered the delay question for this run of the project
        boolean delayAnswered;
        LocalDate startDate, endDate;
        LocalDateTime createDate;
        List<String> users = new ArrayList<>();
        List<String> attachs = new ArrayList<>();
        // seed only: moved into the store's own lists on load
        List<Log> logs;
        List<Progress> progress;
    }

    static final class Log {
        String projectId, userId, content;
        LocalDateTime at;
    }

    static final class Progress {
        String progressId, projectId, type, userId, title, content;
        LocalDateTime at;
    }

    static final class Message {
        String messageId, toUserId, projectId, projectName, type, userId, content;
        LocalDateTime at;
        boolean read;

        // project-update types are 11..15, work types one digit
        boolean isUpdate() {
            return type.length() > 1;
        }
    }

    static final class Upload {
        final String contentType;
        final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class Seed {
        List<Depart> departs;
        List<Area> areas;
        List<Project> projects;
        List<SeedMessage> messages;
    }

    private static final class SeedMessage {
        String projectId, type, userId, content;
        List<String> to;
        LocalDateTime at;
        boolean read;
    }

    final List<Depart> departs = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Area> areas = new ArrayList<>();
    final Map<String, Project> projects = new LinkedHashMap<>();
    final List<Log> logs = new ArrayList<>();
    final List<Progress> progress = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    private int seq = 5000;

    /**
     * Seed dates are relative so the data stays current: a whole number is days from today, a
     * string "-3 09:30" is a time three days ago.
     */
    static Store load(Path seedFile) throws IOException {
        final LocalDate today = LocalDate.now();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(LocalDate.class, (JsonDeserializer<LocalDate>) (json, t, c) ->
                        today.plusDays(json.getAsInt()))
                .registerTypeAdapter(LocalDateTime.class, (JsonDeserializer<LocalDateTime>) (json, t, c) -> {
                    String[] s = json.getAsString().trim().split("\\s+");
                    return today.plusDays(Integer.parseInt(s[0])).atTime(LocalTime.parse(s[1]));
                })
                .create();
        Seed seed;
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        Store s = new Store();
        for (Depart d : seed.departs) {
            s.departs.add(d);
            for (User u : d.users) {
                u.depart = d;
                s.users.put(u.userId, u);
            }
        }
        s.areas.addAll(seed.areas);
        for (Project p : seed.projects) {
            User creator = s.users.get(p.userId);
            p.departCode = creator.depart.departCode;
            p.orgCode = creator.depart.orgCode;
            s.projects.put(p.projectId, p);
            if (p.logs != null) for (Log l : p.logs) {
                l.projectId = p.projectId;
                s.logs.add(l);
            }
            if (p.progress != null) for (Progress g : p.progress) {
                g.projectId = p.projectId;
                g.progressId = s.nextId("G");
                s.progress.add(g);
            }
            p.logs = null;
            p.progress = null;
        }
        for (SeedMessage m : seed.messages) {
            for (String to : m.to) {
                s.addMessage(to, s.projects.get(m.projectId), m.type, m.userId, m.content, m.at).read = m.read;
            }
        }
        return s;
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    String realName(String userId) {
        User u = users.get(userId);
        return u == null ? "" : u.realName;
    }

    String areaName(String areaCode) {
        for (Area a : areas) if (a.areaCode.equals(areaCode)) return a.areaName;
        return "";
    }

    /** Creator, reviewer and participants: everyone a project concerns. */
    Set<String> concerned(Project p) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(p.userId);
        ids.add(p.checkUserId);
        ids.addAll(p.users);
        return ids;
    }

    boolean canSee(Project p, String userId) {
        return "2".equals(p.visual) || concerned(p).contains(userId);
    }

    /** In progress, ending within a week or already past, and not yet answered by its creator. */
    boolean needsDelayDecision(Project p, String userId) {
        return p.userId.equals(userId) && p.checkStatus == 2 && !p.delayAnswered
                && !p.endDate.isAfter(LocalDate.now().plusDays(7));
    }

    void log(Project p, String userId, String content) {
        Log l = new Log();
        l.projectId = p.projectId;
        l.userId = userId;
        l.content = content;
        l.at = now();
        logs.add(l);
    }

    /** Tells everyone the project concerns, except whoever acted. */
    void notify(Project p, String actorId, String type, String content) {
        LocalDateTime at = now();
        for (String to : concerned(p)) {
            if (!to.equals(actorId) && users.containsKey(to)) addMessage(to, p, type, actorId, content, at);
        }
    }

    private Message addMessage(String to, Project p, String type, String actorId, String content, LocalDateTime at) {
        Message m = new Message();
        m.messageId = nextId("M");
        m.toUserId = to;
        m.projectId = p.projectId;
        m.projectName = p.name;
        m.type = type;
        m.userId = actorId;
        m.content = content;
        m.at = at;
        messages.add(m);
        return m;
    }

    void removeProject(Project p) {
        projects.remove(p.projectId);
        logs.removeIf(l -> l.projectId.equals(p.projectId));
        progress.removeIf(g -> g.projectId.equals(p.projectId));
        messages.removeIf(m -> m.projectId.equals(p.projectId));
        for (String name : p.attachs) uploads.remove(name);
    }
}

package erp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ERP stand-in's data, kept in memory and seeded from seed.txt (format described there).
 * Dates travel as dd/MM/yyyy, as the app's DatePickerManager writes them.
 */
class State {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    static class Emp {
        int userId, loginId;
        String code, name, email, password, loginType, role, approver, pic, picPath, deviceToken = "";
    }

    static class Company { String code, name; }

    static class Type { int id; String name; }

    static class Status { int code; String name, key, bucket; }

    static class Image { int id; String name, type, data; LocalDateTime date; }

    static class Note { String by, text; LocalDateTime date; }

    static class Reim {
        int id, requestId, typeId, amount, status, prevStatus;
        String emp, creator, company, requestType = "Reimbursement", billNo = "", description = "";
        LocalDate billDate, fromDate, toDate, requestDate;
        LocalDateTime created;
        boolean sent = true;
        String approver = "", approverAction = "", addApprover = "", addAction = "";
        LocalDateTime approverDate, addDate;
        String paymentType = "", chequeNo = "", refNo = "";
        LocalDate chequeDate;
        List<Image> images = new ArrayList<>();
        List<Note> queries = new ArrayList<>();
        List<Note> log = new ArrayList<>();
    }

    final List<Emp> emps = new ArrayList<>();
    final List<Company> companies = new ArrayList<>();
    final List<Type> types = new ArrayList<>();
    final List<Status> statuses = new ArrayList<>();
    final Map<Integer, Reim> reims = new LinkedHashMap<>();
    int nextImageId = 1;

    State(Path seed) throws IOException {
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Map<String, String> f = new HashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                f.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            load(parts[0].trim(), f);
        }
    }

    private void load(String kind, Map<String, String> f) {
        switch (kind) {
            case "company": {
                Company c = new Company();
                c.code = f.get("code");
                c.name = f.get("name");
                companies.add(c);
                break;
            }
            case "type": {
                Type t = new Type();
                t.id = Integer.parseInt(f.get("id"));
                t.name = f.get("name");
                types.add(t);
                break;
            }
            case "status": {
                Status s = new Status();
                s.code = Integer.parseInt(f.get("code"));
                s.name = f.get("name");
                s.key = f.get("key");
                s.bucket = f.get("bucket");
                statuses.add(s);
                break;
            }
            case "user": {
                Emp e = new Emp();
                e.userId = Integer.parseInt(f.get("id"));
                e.loginId = Integer.parseInt(f.get("login"));
                e.code = f.get("code");
                e.name = f.get("name");
                e.email = f.get("email");
                e.password = f.get("password");
                e.loginType = f.get("logintype");
                e.role = f.getOrDefault("role", "employee");
                e.approver = f.getOrDefault("approver", "");
                e.pic = f.get("pic");
                e.picPath = e.pic == null ? null : "/erp/profile/" + e.code + ".png";
                emps.add(e);
                break;
            }
            case "reim": {
                Reim r = new Reim();
                r.id = Integer.parseInt(f.get("id"));
                r.requestId = Integer.parseInt(f.get("request"));
                r.emp = f.get("emp");
                r.creator = f.getOrDefault("creator", r.emp);
                r.company = f.get("company");
                r.typeId = Integer.parseInt(f.get("type"));
                r.requestType = f.getOrDefault("requesttype", r.requestType);
                r.billNo = f.getOrDefault("billno", "");
                r.billDate = date(f.get("billdate"));
                r.fromDate = date(f.get("from"));
                r.toDate = date(f.get("to"));
                r.amount = amount(f.get("amount"));
                r.description = f.getOrDefault("description", "");
                r.requestDate = date(f.get("date"));
                r.created = r.requestDate.atTime(9, 30);
                r.status = Integer.parseInt(f.getOrDefault("status", "1"));
                r.prevStatus = Integer.parseInt(f.getOrDefault("prevstatus", "2"));
                r.sent = !"0".equals(f.get("sent"));
                r.approver = f.getOrDefault("approver", emp(r.emp).approver);
                r.approverAction = f.getOrDefault("approved", "");
                r.approverDate = stamp(f.get("approveddate"));
                r.addApprover = f.getOrDefault("addapprover", "");
                r.addAction = f.getOrDefault("addapproved", "");
                r.addDate = stamp(f.get("addapproveddate"));
                r.paymentType = f.getOrDefault("paymenttype", "");
                r.chequeNo = f.getOrDefault("chequeno", "");
                r.chequeDate = date(f.get("chequedate"));
                r.refNo = f.getOrDefault("refno", "");
                reims.put(r.id, r);
                break;
            }
            case "image": {
                Image i = new Image();
                i.id = nextImageId++;
                i.name = f.get("name");
                i.type = f.get("type");
                i.date = stamp(f.get("date"));
                i.data = f.get("data");
                reims.get(Integer.parseInt(f.get("reim"))).images.add(i);
                break;
            }
            case "query":
            case "log": {
                Note n = new Note();
                n.by = f.get("by");
                n.text = f.get("text");
                n.date = stamp(f.get("date"));
                Reim r = reims.get(Integer.parseInt(f.get("reim")));
                (kind.equals("query") ? r.queries : r.log).add(n);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown seed line kind: " + kind);
        }
    }

    /* ---- dates: the one place that reads and writes them ---- */

    private static final Pattern RELATIVE = Pattern.compile("m(-?\\d+)d(\\d+)(?: (\\d\\d):(\\d\\d))?");

    /**
     * Seed dates are dd/MM/yyyy [HH:mm] or "m<offset>d<day> [HH:mm]": the day of the month that
     * lies offset months from now (m0 is the current month, never later than today).
     */
    static LocalDateTime seedStamp(String s) {
        Matcher m = RELATIVE.matcher(s);
        if (!m.matches()) {
            return s.length() > 10 ? LocalDateTime.parse(s, STAMP) : LocalDate.parse(s, DAY).atTime(9, 0);
        }
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1).plusMonths(Integer.parseInt(m.group(1)));
        int day = Math.min(Integer.parseInt(m.group(2)), month.lengthOfMonth());
        if (month.getMonth() == today.getMonth() && month.getYear() == today.getYear()) day = Math.min(day, today.getDayOfMonth());
        return month.withDayOfMonth(day).atTime(m.group(3) == null ? 9 : Integer.parseInt(m.group(3)), m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
    }

    static LocalDate date(String s) {
        return s == null || s.isEmpty() ? null : seedStamp(s).toLocalDate();
    }

    static LocalDateTime stamp(String s) {
        return s == null || s.isEmpty() ? null : seedStamp(s);
    }

    /** A date the app sent (dd/MM/yyyy); null when empty or unreadable. */
    static LocalDate parseDay(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : LocalDate.parse(s.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String day(LocalDate d) {
        return d == null ? "" : d.format(DAY);
    }

    static String stamp(LocalDateTime d) {
        return d == null ? "" : d.format(STAMP);
    }

    static int amount(String s) {
        return s == null || s.trim().isEmpty() ? 0 : (int) Double.parseDouble(s.trim());
    }

    /* ---- lookups ---- */

    Emp emp(String code) {
        for (Emp e : emps) if (e.code.equalsIgnoreCase(code == null ? "" : code.trim())) return e;
        return null;
    }

    Emp empByEmail(String email) {
        for (Emp e : emps) if (e.email.equalsIgnoreCase(email == null ? "" : email.trim())) return e;
        return null;
    }

    Emp empByLogin(String loginId) {
        for (Emp e : emps) if (String.valueOf(e.loginId).equals(loginId)) return e;
        return null;
    }

    Emp empByUser(String userId) {
        for (Emp e : emps) if (String.valueOf(e.userId).equals(userId)) return e;
        return null;
    }

    String name(String code) {
        Emp e = emp(code);
        return e == null ? "" : e.name;
    }

    Company company(String codeOrName) {
        for (Company c : companies) if (c.code.equalsIgnoreCase(codeOrName) || c.name.equalsIgnoreCase(codeOrName)) return c;
        return null;
    }

    Type type(String idOrName) {
        for (Type t : types) if (String.valueOf(t.id).equals(idOrName) || t.name.equalsIgnoreCase(idOrName)) return t;
        return null;
    }

    Status status(int code) {
        for (Status s : statuses) if (s.code == code) return s;
        return null;
    }

    Status status(String codeOrName) {
        for (Status s : statuses) if (String.valueOf(s.code).equals(codeOrName) || s.name.equalsIgnoreCase(codeOrName)) return s;
        return null;
    }

    Reim reim(String id) {
        try {
            return reims.get((int) Double.parseDouble(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    int nextId() {
        int max = 0;
        for (Reim r : reims.values()) max = Math.max(max, r.id);
        return max + 1;
    }

    int nextRequestId() {
        int max = 0;
        for (Reim r : reims.values()) max = Math.max(max, r.requestId);
        return max + 1;
    }

    void log(Reim r, String by, String text) {
        Note n = new Note();
        n.by = by;
        n.text = text;
        n.date = LocalDateTime.now();
        r.log.add(n);
    }
}

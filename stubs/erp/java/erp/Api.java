/*
 * Answers the app's ERP calls against one shared State: routes() maps each method name to a
 * handler, which reads string parameters from a Req, reads and changes employees and
 * reimbursements in st, and returns rows as ordered maps. An entry passes through the handlers in
 * order: saveEntry creates unsent entries under one request ID per creator, closeRequest sends
 * them as pending with the employee's approver, and approveReject and assignAdditional act only on
 * pending entries. A finance query parks an entry in the query status until saveEntry restores its
 * earlier one.
 */
package erp;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import erp.ErpServer.Req;
import erp.State.Emp;
import erp.State.Image;
import erp.State.Note;
import erp.State.Reim;

/**
 * The ERP stand-in's methods: each reads its inputs from the request, answers from the state and
 * changes it. Keys, spaces and value types follow the app's parsers.
 */
class Api {
    /**
     * The only state Api uses; handlers change it in place, so each call sees the effects of
     * earlier calls.
     */
    final State st;

    Api(State st) {
        this.st = st;
    }

    /** The routing table: method name (as the app spells it) to handler. */
    Map<String, Function<Req, Object>> routes() {
        Map<String, Function<Req, Object>> r = new LinkedHashMap<>();
        r.put("loginUser", this::login);
        r.put("changeProfilePic", this::changeProfilePic);
        r.put("getProfilePic", this::getProfilePic);
        r.put("updateUserDeviceToken", this::updateDeviceToken);
        r.put("changePassword", this::changePassword);
        r.put("getDashBoardData", this::dashboard);
        r.put("getEmployeeList", this::employeeList);
        r.put("getTransLogForAndroid", this::transLog);
        r.put("reimbursementEntry", this::saveEntry);
        r.put("reimbursementApproveReject", this::approveReject);
        r.put("financePendingReimbursement", this::financePending);
        r.put("closeReimbursementRequest", this::closeRequest);
        r.put("getPendingReimbursementRequest", this::pendingEntries);
        // Same handler both ways; the flag adds the type, name and date filters and switches the
        // employee-code key.
        r.put("getReimbursementApproval", q -> approvals(q, false));
        r.put("getReimbursementApprovalByNameOrType", q -> approvals(q, true));
        r.put("getReImbursementQuery", this::queries);
        r.put("assignAdditionalApproval", this::assignAdditional);
        r.put("insertReImbursementQuery", this::insertQuery);
        r.put("getReimbursementType", q -> list(st.types, t -> obj("ReImbursementTypeID", t.id, "ReImbursementType", t.name)));
        r.put("uploadReImbursement", this::upload);
        // The flag adds type, status and date filters and switches the row keys from spaced to
        // compact spellings.
        r.put("getReImbursementRequest", q -> requests(q, false));
        r.put("getReImbursementRequestFilter", q -> requests(q, true));
        r.put("deleteReimbursement", this::deleteEntry);
        r.put("getReImbursementImage", this::image);
        r.put("getReImbursementImageDetail", this::imageDetail);
        r.put("getReImbursementDetail", this::detail);
        r.put("getSearchItemByName", this::search);
        r.put("getStatusMaster", q -> list(st.statuses, s -> obj("StatusCode", s.code, "Status", s.name)));
        r.put("getReimbursementForEdit", this::forEdit);
        return r;
    }

    /* ---- small builders ---- */

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Reads kv as key, value pairs in order: obj("Res", "1", "Msg", "x") gives {Res=1, Msg=x};
        // keys must be Strings, and a repeated key keeps its later value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<Object> list(List<T> items, Function<T, Object> row) {
        List<Object> out = new ArrayList<>();
        for (T t : items) out.add(row.apply(t));
        return out;
    }

    static List<Object> one(Object... kv) {
        List<Object> out = new ArrayList<>();
        out.add(obj(kv));
        return out;
    }

    /**
     * Failure reply: one row holding only Error=msg; done() gives one row with Res="1" and the
     * message.
     */
    static List<Object> error(String msg) {
        return one("Error", msg);
    }

    static List<Object> done(String msg) {
        return one("Res", "1", "Msg", msg);
    }

    /**
     * Matches a status's key field, not its code; the handlers use pending, approved, rejected and
     * query, and a missing key throws instead of matching nothing.
     */
    int status(String key) {
        for (State.Status s : st.statuses) if (key.equals(s.key)) return s.code;
        throw new IllegalStateException("seed has no status with key " + key);
    }

    String statusName(Reim r) {
        return st.status(r.status).name;
    }

    String typeName(Reim r) {
        // The int ID is turned into text because st.type takes an ID or a name as a string.
        return st.type(String.valueOf(r.typeId)).name;
    }

    String companyName(Reim r) {
        State.Company c = st.company(r.company);
        return c == null ? "" : c.name;
    }

    String amountText(Reim r) {
        // Part of Salary requests, in any letter case, show an empty amount.
        return r.requestType.equalsIgnoreCase("Part of Salary") ? "" : String.valueOf(r.amount);
    }

    int loginId(String code) {
        Emp e = st.emp(code);
        return e == null ? 0 : e.loginId;
    }

    /** Sent reimbursements, newest first. */
    List<Reim> sent(Predicate<Reim> which) {
        List<Reim> out = new ArrayList<>();
        for (Reim r : st.reims.values()) if (r.sent && which.test(r)) out.add(r);
        // Reverses the date-then-ID order as a whole, so (day 2, id 5), (day 2, id 7), (day 1, id
        // 9) become 7, 5, 9; unsent entries never appear.
        out.sort(Comparator.comparing((Reim r) -> r.requestDate).thenComparing(r -> r.id).reversed());
        return out;
    }

    static boolean within(LocalDate d, String from, String to) {
        LocalDate f = State.parseDay(from), t = State.parseDay(to);
        // A bound that parseDay gives as null sets no limit; both bounds are inclusive, and an
        // entry with no date fails once any bound is set.
        return (f == null || (d != null && !d.isBefore(f))) && (t == null || (d != null && !d.isAfter(t)));
    }

    static boolean contains(String text, String part) {
        return part.isEmpty() || text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /** Whether r has the type given by id or name; an empty type matches every one. */
    boolean ofType(Reim r, String type) {
        // && binds before ||, so an empty type matches all; otherwise the type must resolve to r's
        // type ID, and an unknown type matches none.
        return type.isEmpty() || st.type(type) != null && st.type(type).id == r.typeId;
    }

    boolean mine(Reim r, String code) {
        return r.emp.equalsIgnoreCase(code) || r.creator.equalsIgnoreCase(code);
    }

    boolean waitingFor(Reim r, String code) {
        // Waits only on an approver who has not acted: the main one or the additional one, so
        // after the main approval the entry waits on the additional approver alone. The empty-code
        // check stops an empty code from matching the empty addApprover of entries that have none.
        return r.sent && !code.isEmpty() && r.status == status("pending")
                && ((r.approver.equalsIgnoreCase(code) && r.approverAction.isEmpty())
                || (r.addApprover.equalsIgnoreCase(code) && r.addAction.isEmpty()));
    }

    /* ---- user ---- */

    Object login(Req q) {
        Emp e = st.empByEmail(q.get("UserEmail"));
        // An unknown e-mail or a wrong password gives an empty list; CallType 2 skips the password
        // check.
        if (e == null || (!q.get("CallType").equals("2") && !e.password.equals(q.get("UserPassword")))) return new ArrayList<>();
        if (!q.get("DeviceToken").isEmpty()) e.deviceToken = q.get("DeviceToken");
        return one("LoginID", e.loginId, "UserID", e.userId, "Password", e.password, "EmailID", e.email,
                "LoginType", e.loginType, "EmpName", e.name, "EmpCode", e.code);
    }

    Object changeProfilePic(Req q) {
        Emp e = st.empByUser(q.get("EID"));
        if (e == null) return error("User not found.");
        // This is checked before any change, so a failed call keeps both fields; the path is
        // stored even when it is empty.
        if (q.get("ProfilePic").isEmpty()) return error("Profile picture not received.");
        e.pic = q.get("ProfilePic");
        e.picPath = q.get("ProfilePicPath");
        return done("Profile picture changed successfully.");
    }

    Object getProfilePic(Req q) {
        Emp e = st.empByUser(q.get("EID"));
        if (e == null) return error("User not found.");
        return one("ProfilePic", e.pic, "AndroidProfilePicPath", e.picPath);
    }

    Object updateDeviceToken(Req q) {
        Emp e = st.emp(q.get("ECode"));
        // Needs a known code, the matching e-mail in any letter case and a non-empty token;
        // otherwise the reply is State=0 and nothing changes.
        if (e == null || !e.email.equalsIgnoreCase(q.get("EmailID")) || q.get("DeviceToken").isEmpty()) return one("State", 0);
        e.deviceToken = q.get("DeviceToken");
        return one("State", 1);
    }

    Object changePassword(Req q) {
        Emp e = st.empByLogin(q.get("UserID"));
        // Success and failure both come back as text under Res and differ only in the message.
        if (e == null || !e.password.equals(q.get("OldPassword"))) return one("Res", "Old Password is invalid.");
        if (q.get("NewPassword").isEmpty()) return one("Res", "New Password is empty.");
        e.password = q.get("NewPassword");
        return one("Res", "Password changed successfully");
    }

    /* ---- dashboard ---- */

    Object dashboard(Req q) {
        String code = q.get("Ecode");
        // A non-number fails in parseInt, and a value outside 1 to 12 fails in Month.of.
        int month = Integer.parseInt(q.get("Month"));
        LocalDate today = LocalDate.now();
        // Picks the latest year in which that month is not in the future: in April, 3 or 4 means
        // this year and 5 means last year.
        int year = month <= today.getMonthValue() ? today.getYear() : today.getYear() - 1;
        Map<String, Object> counts = obj("MONTH", month, "YEAR", year,
                "DispName", java.time.Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + year,
                "Total", 0, "ApproveAndNotPaid", 0, "ApproveAndPaid", 0, "Pending", 0, "ReadyToPay", 0, "Rejected", 0);
        // Counts only entries where the caller is the employee, not ones they created for others.
        List<Reim> rows = sent(r -> r.emp.equalsIgnoreCase(code) && r.requestDate.getMonthValue() == month && r.requestDate.getYear() == year);
        for (Reim r : rows) {
            // Each status's bucket must be one of the count keys; any other gives null from get,
            // and the unboxing throws.
            String bucket = st.status(r.status).bucket;
            counts.put(bucket, (Integer) counts.get(bucket) + 1);
            counts.put("Total", (Integer) counts.get("Total") + 1);
        }
        List<Object> summary = new ArrayList<>();
        // A month with no entries gives empty lists, not zeros; both keys share the same list.
        if (!rows.isEmpty()) summary.add(counts);
        return obj("MonthSummary", summary, "ReimbursementSummary", summary);
    }

    Object employeeList(Req q) {
        String code = q.get("Ecode");
        List<Object> out = new ArrayList<>();
        // Lists the caller's own record plus, for a known code, everyone whose approver it is.
        for (Emp e : st.emps)
            if (e.code.equalsIgnoreCase(code) || (st.emp(code) != null && e.approver.equalsIgnoreCase(code)))
                out.add(obj("Employee", e.code + ":" + e.name));
        return out;
    }

    /* ---- status list ---- */

    Object requests(Req q, boolean filter) {
        String code = q.get("Ecode"), type = q.get("ReImbursementType"), status = q.get("CurrentStatus");
        // Reads Todate with a small d; a CurrentStatus that st.status cannot resolve matches no
        // entry.
        List<Reim> rows = sent(r -> mine(r, code) && (!filter
                || (ofType(r, type)
                && (status.isEmpty() || st.status(status) != null && st.status(status).code == r.status)
                && within(r.requestDate, q.get("FromDate"), q.get("Todate")))));
        // Filtered rows use compact keys (RequestBy, Status), and plain rows use spaced ones
        // (Request By, ReImbursement Status).
        return list(rows, r -> filter
                ? obj("ReImbursementID", r.id, "RequestID", r.requestId, "RequestBy", st.name(r.creator), "Amount", r.amount,
                "Status", statusName(r), "RequestDate", State.day(r.requestDate), "ReImbursementType", typeName(r),
                "CreatedBy", loginId(r.creator), "CreatedDate", State.stamp(r.created), "IsApproved", approved(r), "IsRejected", rejected(r))
                : obj("ReImbursementID", r.id, "RequestID", r.requestId, "Request By", st.name(r.creator), "Amount", r.amount,
                "ReImbursement Status", statusName(r), "Request Date", State.day(r.requestDate), "Type of ReImbursement", typeName(r),
                "CreatedBy", loginId(r.creator), "CreatedDate", State.stamp(r.created), "IsApproved", approved(r), "IsRejected", rejected(r)));
    }

    int approved(Reim r) {
        // Only the main approver's action counts here; the additional approver's does not.
        return r.approverAction.equals("Approved") ? 1 : 0;
    }

    int rejected(Reim r) {
        return r.status == status("rejected") ? 1 : 0;
    }

    Object detail(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        // An unknown ID gives an empty list, not an Error row.
        if (r == null) return new ArrayList<>();
        return one("Request Type", r.requestType, "ReImbursementID", r.id, "Request ID", r.requestId,
                "Request Date", State.day(r.requestDate), "Request By", st.name(r.creator), "ReImbursement Type", typeName(r),
                "Approver", st.name(r.approver), "Company", companyName(r), "Amount", r.amount);
    }

    /* ---- approval ---- */

    Object approvals(Req q, boolean filter) {
        // The filtered call reads ECode and the plain one reads Ecode; both read ToDate.
        String code = filter ? q.get("ECode") : q.get("Ecode"), type = q.get("ReImbursementType"), by = q.get("RequestBy");
        List<Reim> rows = sent(r -> waitingFor(r, code) && (!filter
                || (ofType(r, type)
                && (contains(st.name(r.creator), by) || contains(st.name(r.emp), by) || r.creator.equalsIgnoreCase(by))
                && within(r.requestDate, q.get("FromDate"), q.get("ToDate")))));
        if (rows.isEmpty()) return error(filter ? "No Record Found." : "No reimbursement is pending for your approval.");
        // Amount goes out as text here, unlike the status and finance lists, which send the
        // number.
        return list(rows, r -> obj("ReImbursementID", r.id, "RequestID", r.requestId, "RequestBy", st.name(r.creator),
                "Amount", String.valueOf(r.amount), "RequestDate", State.day(r.requestDate), "ReImbursementType", typeName(r),
                "AddApproverEmployee", r.addApprover.isEmpty() ? "" : st.name(r.addApprover), "AddApprove", r.addAction));
    }

    Object approveReject(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        String code = q.get("ApproverECode");
        if (r == null) return error("Reimbursement not found.");
        // Past this check the caller is either the main approver or the additional one, and has
        // not acted yet; the branch below relies on this.
        if (!waitingFor(r, code)) return error("This reimbursement is not pending for your approval.");
        boolean approve = q.get("CallType").equals("1");
        String action = approve ? "Approved" : "Rejected";
        // The main approver's slot is filled when it fits; otherwise, by waitingFor, the caller is
        // the additional approver.
        if (r.approver.equalsIgnoreCase(code) && r.approverAction.isEmpty()) {
            r.approverAction = action;
            r.approverDate = LocalDateTime.now();
        } else {
            r.addAction = action;
            r.addDate = LocalDateTime.now();
        }
        // A rejection by either approver rejects the entry at once.
        if (!approve) {
            r.status = status("rejected");
            st.log(r, code, "Rejected by " + st.name(code) + ". Reason: " + q.get("RejectedReason"));
            return one("Res", "1", "Msg", "1");
        }
        // Approval needs the main approver and, if one is assigned, the additional one, in either
        // order: if the additional approver acts first, the entry stays pending until the main one
        // approves.
        if (r.approverAction.equals("Approved") && (r.addApprover.isEmpty() || r.addAction.equals("Approved"))) r.status = status("approved");
        st.log(r, code, "Approved by " + st.name(code));
        return one("Res", "1", "Msg", "2");
    }

    Object assignAdditional(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        Emp add = st.emp(q.get("AddApprovalECode"));
        String code = q.get("ECode");
        if (r == null) return error("Reimbursement not found.");
        if (add == null) return error("Please select a valid employee.");
        // While addApprover is still empty, only the main approver who has not yet acted can pass
        // this check.
        if (!waitingFor(r, code)) return error("This reimbursement is not pending for your approval.");
        if (!r.addApprover.isEmpty()) return error("An additional approver is already assigned.");
        // The additional approver must differ from the caller, the entry's employee and its
        // creator.
        if (add.code.equalsIgnoreCase(code) || add.code.equalsIgnoreCase(r.emp) || add.code.equalsIgnoreCase(r.creator))
            return error("This employee cannot be the additional approver.");
        r.addApprover = add.code;
        r.addAction = "";
        st.log(r, code, "Additional approver " + add.name + " assigned by " + st.name(code));
        return done("Reimbursement approval has been assigned successfully.");
    }

    /* ---- pending queries (finance) ---- */

    Object financePending(Req q) {
        String code = q.get("Ecode"), by = q.get("RequestBy");
        // CallType 1 adds the date and name filters; the end date key is Todate.
        boolean filter = q.get("CallType").equals("1");
        List<Reim> rows = sent(r -> mine(r, code) && r.status == status("query") && (!filter
                || (within(r.requestDate, q.get("FromDate"), q.get("Todate")) && (contains(st.name(r.creator), by) || contains(st.name(r.emp), by)))));
        // Message is the number of queries on the entry; REID repeats its ID.
        return list(rows, r -> obj("RequestID", r.requestId, "ReImbursementID", r.id, "REID", r.id,
                "Request Type", r.requestType, "Request By", st.name(r.creator), "Employee", st.name(r.emp), "Company", companyName(r),
                "Request Date", State.day(r.requestDate), "Type of ReImbursement", typeName(r), "BillDate", State.day(r.billDate),
                "BillNo", r.billNo, "Amount", r.amount, "ReImbursement Status", statusName(r), "Approver", st.name(r.approver),
                "Approved/Reject", r.approverAction, "Approved/RejectedDate", State.stamp(r.approverDate),
                "Add_Approver", st.name(r.addApprover), "Add_Approved/Reject", r.addAction, "Add_Approved/RejectedDate", State.stamp(r.addDate),
                "PaymentType", r.paymentType, "ChequeNo", r.chequeNo, "ChequeDate", State.day(r.chequeDate), "RefNo", r.refNo,
                "Message", r.queries.size()));
    }

    /* ---- log, queries, images ---- */

    Object transLog(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        if (r == null) return error("Reimbursement not found.");
        return list(r.log, n -> obj("TransactionLog", n.text, "Description", n.text,
                "CreatedDate", State.stamp(n.date), "CreatedBy", st.name(n.by)));
    }

    Object queries(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        if (r == null) return error("Reimbursement not found.");
        if (r.queries.isEmpty()) return error("No query found.");
        return list(r.queries, n -> obj("Query", n.text, "EntryBy", st.name(n.by), "EntryDate", State.stamp(n.date)));
    }

    Object insertQuery(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        Emp by = st.emp(q.get("RequestBy"));
        if (r == null) return error("Reimbursement not found.");
        if (by == null) return error("Employee not found.");
        if (q.get("Query").isEmpty()) return error("Query Field Cannot Be Empty.");
        Note n = new Note();
        n.by = by.code;
        n.text = q.get("Query");
        n.date = LocalDateTime.now();
        r.queries.add(n);
        // Only a finance employee's query on a sent entry moves it to query; an entry already
        // there keeps its prevStatus, so a second query cannot overwrite the status that saveEntry
        // restores.
        if (by.role.equals("finance") && r.sent && r.status != status("query")) {
            r.prevStatus = r.status;
            r.status = status("query");
        }
        st.log(r, by.code, "Query by " + by.name + ": " + n.text);
        return one("Res", "Query saved successfully.");
    }

    Object imageDetail(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        if (r == null) return error("Reimbursement not found.");
        if (r.images.isEmpty()) return error("No image found.");
        return list(r.images, i -> obj("ImageDetailID", i.id, "ReImbursementID", r.id, "EntryDate", State.stamp(i.date)));
    }

    Object image(Req q) {
        // Compares IDs as text across every entry's images and returns the first match.
        for (Reim r : st.reims.values())
            for (Image i : r.images)
                if (String.valueOf(i.id).equals(q.get("ImageDetailID")))
                    return one("ImageDetailID", i.id, "ReImbursementID", r.id, "Image", i.data);
        return error("Image not found.");
    }

    Image addImage(Reim r, String name, String type, String data) {
        Image i = new Image();
        i.id = st.nextImageId++;
        i.name = name;
        i.type = type;
        i.data = data;
        i.date = LocalDateTime.now();
        r.images.add(i);
        return i;
    }

    Object upload(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        // Image is used unless it is empty; then ImageAsString is used.
        String data = q.get("Image").isEmpty() ? q.get("ImageAsString") : q.get("Image");
        if (r == null) return error("Reimbursement not found.");
        if (data.isEmpty()) return error("Image not received.");
        // The default name reads nextImageId before addImage advances it, so it matches the new
        // ID: with the counter at 12, image_12.jpg gets ID 12.
        Image i = addImage(r, q.get("ImageName").isEmpty() ? "image_" + st.nextImageId + ".jpg" : q.get("ImageName"), "image", data);
        st.log(r, q.get("RequestBy"), "Image " + i.name + " uploaded by " + st.name(q.get("RequestBy")));
        return done("Image uploaded successfully.");
    }

    /* ---- Get Reimbursement (entries, in the shapes ReimbursementEntry sends and parses) ---- */

    Object saveEntry(Req q) {
        String creator = q.get("RequestBy");
        Emp emp = st.emp(q.get("EmployeeECode"));
        State.Company company = st.company(q.get("CompanyName"));
        State.Type type = st.type(q.get("ReImbursementTypeID"));
        // An ID that State.amount reads as 0 means a new entry; any other ID must name an existing
        // one.
        boolean isNew = State.amount(q.get("ReImbursementID")) == 0;
        Reim r = isNew ? new Reim() : st.reim(q.get("ReImbursementID"));
        // All checks run before anything is stored, and a new entry enters st.reims only after
        // them, so failing input changes nothing.
        if (st.emp(creator) == null) return error("Employee not found.");
        if (r == null) return error("Reimbursement not found.");
        if (company == null) return error("Please select a valid company.");
        if (emp == null) return error("Please select a valid employee.");
        if (type == null) return error("Please select a valid reimbursement type.");
        if (isNew) {
            r.id = st.nextId();
            r.creator = creator;
            r.sent = false;
            r.requestDate = LocalDate.now();
            r.created = LocalDateTime.now();
            r.requestId = st.nextRequestId();
            // A new entry takes the request ID of its creator's unsent entries, so they form one
            // request that closeRequest sends together; if those IDs differ, the last one iterated
            // wins.
            for (Reim o : st.reims.values()) if (!o.sent && o.creator.equalsIgnoreCase(creator)) r.requestId = o.requestId;
            st.reims.put(r.id, r);
        }
        r.emp = emp.code;
        r.company = company.code;
        r.typeId = type.id;
        r.requestType = q.get("RequestType").isEmpty() ? "Reimbursement" : q.get("RequestType");
        r.billNo = q.get("BillNo");
        r.billDate = State.parseDay(q.get("BillDate"));
        r.fromDate = State.parseDay(q.get("FromDate"));
        r.toDate = State.parseDay(q.get("ToDate"));
        r.amount = State.amount(q.get("Amount"));
        r.description = q.get("Description");
        // Files are read from Image0, Image1 and onward, and from PDF0 onward, up to the given
        // counts; they are added beside the files already on the entry.
        for (int i = 0; i < State.amount(q.get("ImageCount")); i++) addImage(r, "image_" + st.nextImageId + ".jpg", "image", q.get("Image" + i));
        for (int i = 0; i < State.amount(q.get("PDFCount")); i++) addImage(r, "document_" + st.nextImageId + ".pdf", "pdf", q.get("PDF" + i));
        // Saving an entry that is in query answers the query by restoring the status that
        // insertQuery saved.
        if (r.status == status("query")) r.status = r.prevStatus;
        st.log(r, creator, (isNew ? "Reimbursement entry saved by " : "Reimbursement entry updated by ") + st.name(creator));
        return done("Reimbursement saved successfully.");
    }

    Object pendingEntries(Req q) {
        List<Object> out = new ArrayList<>();
        // Returns the caller's unsent entries in st.reims order, not sorted the way sent() sorts.
        for (Reim r : st.reims.values())
            if (!r.sent && r.creator.equalsIgnoreCase(q.get("Ecode"))) out.add(entryRow(r));
        return out;
    }

    Map<String, Object> entryRow(Reim r) {
        return obj("RequestID", r.requestId, "ReImbursementID", r.id, "Employee", r.emp + ":" + st.name(r.emp),
                "CompanyName", companyName(r), "RequestDate", State.day(r.requestDate), "ReImbursementType", typeName(r),
                "RequestType", r.requestType, "BillNo", r.billNo, "BillDate", State.day(r.billDate),
                "FromDate", State.day(r.fromDate), "ToDate", State.day(r.toDate), "Amount", amountText(r), "Description", r.description);
    }

    Object forEdit(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        if (r == null) return error("Reimbursement not found.");
        List<Object> out = new ArrayList<>();
        out.add(entryRow(r));
        return out;
    }

    Object deleteEntry(Req q) {
        Reim r = st.reim(q.get("ReImbursementID"));
        if (r == null) return error("Reimbursement not found.");
        if (r.sent) return error("Only entries not yet sent can be deleted.");
        st.reims.remove(r.id);
        return done("Reimbursement deleted successfully.");
    }

    Object closeRequest(Req q) {
        String code = q.get("Ecode");
        int count = 0;
        for (Reim r : st.reims.values()) {
            // Only the caller's unsent entries whose requestId, as text, equals RequestID are
            // sent.
            if (r.sent || !r.creator.equalsIgnoreCase(code) || !String.valueOf(r.requestId).equals(q.get("RequestID"))) continue;
            r.sent = true;
            r.status = status("pending");
            // The approver is the one the entry's employee has at send time.
            r.approver = st.emp(r.emp).approver;
            // The request date becomes the send day, which the dashboard, the sorting and the date
            // filters use.
            r.requestDate = LocalDate.now();
            st.log(r, code, "Reimbursement request sent for approval by " + st.name(code));
            count++;
        }
        // No match, including a request that was already sent, gives an Error row.
        if (count == 0) return error("No pending reimbursement to send.");
        return done("Reimbursement request sent for approval.");
    }

    /* ---- search ---- */

    Object search(Req q) {
        String part = q.get("ByName");
        List<Object> out = new ArrayList<>();
        // CallType 1 searches company names; otherwise employees are searched as code:name, so the
        // code can match too.
        if (q.get("CallType").equals("1")) {
            for (State.Company c : st.companies) if (contains(c.name, part)) out.add(obj("Result", c.name));
        } else {
            for (Emp e : st.emps) if (contains(e.code + ":" + e.name, part)) out.add(obj("Result", e.code + ":" + e.name));
        }
        return out.isEmpty() ? error("No record found.") : out;
    }
}

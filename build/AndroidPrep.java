// Build step for a Maven-only Android build (no Android SDK, no Gradle).
// Runs as a single-file Java program (JEP 330):  java build/AndroidPrep.java key=value ...
//
// mode=prepare (default), called by exec-maven-plugin in generate-sources:
//   1. unzips every AAR listed (in Maven resolution order) in mainAars/testAars
//      (files written by maven-dependency-plugin:build-classpath) into work/aars/NN-name/
//   2. patches the AAR res/ copies for Debian's aapt 10 (aapt1), see patch() below
//   3. extracts classes.jar and libs/*.jar of main AARs into `classes` (target/classes) and of
//      test-only AARs (e.g. androidx.test:monitor) into `testClasses` (target/test-classes)
//   4. runs aapt package: app res first, then every AAR res as an auto-added overlay;
//      writes the resource APK (apk=...) and R.txt (work/R.txt). aapt's R.java for the app
//      goes to work/aapt-R/ (a reference copy, NOT compiled: the committed R.java is used).
//      If public.xml pins attr to a type other than 0x01, the types are renumbered around the
//      aapt run (aapt1 insists on attr = 0x01), see typePermutation()/remapApk().
//   5. writes R.java for every library package (gen=..., a Maven source root) from the AAR's
//      own R.txt with the app's final ids, then checks every id of the committed R.java
//      against work/R.txt (verifyR=fail|warn|off)
// mode=public: writes a res/values/public.xml that pins every non-styleable id of a
//   committed R.java:  java build/AndroidPrep.java mode=public r=path/R.java out=path/public.xml [res=src/main/res]
//   (with res=..., only what that res/ already defines is pinned; ids are always pinned and declared)
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidPrep {
    static Map<String, String> opt = new LinkedHashMap<>();

    /** Resource types aapt1 does not know, and the aapt1-known type that carries them instead
     *  (option typeAliases=navigation:transition,...). aapt1 rejects res/navigation/ ("invalid
     *  resource directory name"), so navigation graphs live in res/transition/ and are referenced
     *  as @transition/name; the id (pinned by public.xml) is what the code uses, the type name is
     *  cosmetic. */
    static Map<String, String> typeAliases() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : opt.getOrDefault("typeAliases", "navigation:transition").split(",")) {
            if (pair.isBlank()) continue;
            String[] kv = pair.split(":");
            m.put(kv[0].trim(), kv[1].trim());
        }
        return m;
    }

    public static void main(String[] args) throws Exception {
        for (String s : args) {
            int i = s.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("expected key=value, got " + s);
            opt.put(s.substring(0, i), s.substring(i + 1));
        }
        if ("public".equals(opt.getOrDefault("mode", "prepare"))) {
            writePublicXml(Paths.get(req("r")), Paths.get(req("out")), opt.containsKey("res") ? Paths.get(opt.get("res")) : null);
        } else {
            prepare();
        }
    }

    static String req(String k) {
        String v = opt.get(k);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing option " + k + "=");
        return v;
    }

    static void prepare() throws Exception {
        long t0 = System.currentTimeMillis();
        Path work = Paths.get(req("work"));
        Path classes = Paths.get(req("classes"));
        Path testClasses = Paths.get(req("testClasses"));
        Path gen = Paths.get(req("gen"));
        Path apk = Paths.get(req("apk"));
        Path manifest = Paths.get(req("manifest"));
        Path appRes = Paths.get(req("res"));
        Path assets = opt.containsKey("assets") ? Paths.get(opt.get("assets")) : null;
        String aapt = opt.getOrDefault("aapt", "aapt");
        String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");

        List<Path> mainAars = readPathList(Paths.get(req("mainAars")));
        List<Path> testAars = new ArrayList<>(readPathList(Paths.get(req("testAars"))));
        testAars.removeAll(mainAars);

        Path aarsDir = work.resolve("aars"), aaptR = work.resolve("aapt-R"), appResCopy = work.resolve("app-res");
        for (Path d : List.of(aarsDir, aaptR, appResCopy, gen)) deleteTree(d);
        for (Path d : List.of(aaptR, gen, classes, testClasses, apk.getParent())) Files.createDirectories(d);

        String appPackage = manifestPackage(manifest);
        // aapt1 aborts ("First type is not attr!") unless attr is type 0x01. When public.xml pins
        // attr elsewhere (aapt2 numbering, e.g. 0x7f04xxxx), compile with attr and that type swapped
        // and swap them back in the outputs (resources.ap_, R.txt) afterwards.
        copyTree(appRes, appResCopy);
        // res/values/public.xml is generated here, in the copy, from the committed R.java: it pins
        // every resource that res/ defines at its committed id
        if (opt.containsKey("committedR"))
            writePublicXml(Paths.get(opt.get("committedR")), appResCopy.resolve("values/public.xml"), appResCopy);
        int patchedApp = patch(appResCopy); // same aapt1 fixes for the app's own res (forward @id/ references, ...)
        int[] perm = typePermutation(appResCopy, opt.containsKey("committedR") ? Paths.get(opt.get("committedR")) : null);
        boolean remap = perm[1] != 1;
        if (remap) rewritePublicIds(appResCopy, perm);

        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-F", apk.toString(),
                "-J", aaptR.toString(), "--output-text-symbols", work.toString(),
                "-S", appResCopy.toString()));
        if (assets != null && Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        Map<String, List<Path>> libraryRTxt = new TreeMap<>(); // library package -> its R.txt files
        int n = 0, patched = 0;
        for (Path aar : concat(mainAars, testAars)) {
            boolean test = testAars.contains(aar);
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarsDir.resolve(String.format("%02d-%s", n++, name));
            unzip(aar, dir);
            for (Path jar : jarsOf(dir)) unzipClasses(jar, test ? testClasses : classes);
            // test-only AARs (androidx.test:monitor, ...) carry no resources that the app needs
            if (test) continue;
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                patched += patch(res);
                cmd.addAll(List.of("-S", res.toString()));
            }
            Path rtxt = dir.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String p = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (!p.equals(appPackage)) libraryRTxt.computeIfAbsent(p, k -> new ArrayList<>()).add(rtxt);
            }
        }
        Files.write(work.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
        long t1 = System.currentTimeMillis();
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new RuntimeException("aapt failed with exit code " + rc + "; command in " + work.resolve("aapt-command.txt"));
        long t2 = System.currentTimeMillis();

        Path rTxt = work.resolve("R.txt");
        // aapt's R.java for the app package stays out of the compiled sources (reference copy only)
        Path appR = aaptR.resolve(appPackage.replace('.', '/')).resolve("R.java");
        if (remap) {
            remapApk(apk, perm);
            remapText(rTxt, perm);
            remapText(appR, perm);
            System.out.printf("[AndroidPrep] swapped resource types 0x%02x <-> 0x%02x (attr) after aapt%n", 1, perm[1]);
        }
        // R classes of the libraries: each AAR's own symbols (its R.txt) with the app's final ids,
        // as the Android Gradle plugin does. (aapt --extra-packages would write every symbol into
        // every package: ~20x more code to compile.)
        Map<String, String> finalIds = rTxtLines(rTxt);
        for (var e : libraryRTxt.entrySet()) writeLibraryR(e.getKey(), e.getValue(), finalIds, gen);

        String verify = opt.getOrDefault("verifyR", "fail");
        if (!verify.equals("off") && opt.containsKey("committedR")) {
            List<String> problems = verifyCommittedR(Paths.get(opt.get("committedR")), rTxt, definedResources(appResCopy, null));
            // resources of R.java that no job uses are not written: they are counted, not fatal
            long undefined = problems.stream().filter(p -> p.endsWith(" is not defined by the resources")).count();
            problems.removeIf(p -> p.endsWith(" is not defined by the resources"));
            System.out.println("[AndroidPrep] " + undefined + " ids of the committed R.java are not defined by res/");
            for (String s : problems) System.err.println("[AndroidPrep] R mismatch: " + s);
            if (!problems.isEmpty() && verify.equals("fail"))
                throw new RuntimeException(problems.size() + " ids of the committed R.java differ from the compiled resources (see above); pin them in res/values/public.xml");
        }
        System.out.printf("[AndroidPrep] %d AARs (%d test-only), %d+%d (app) res files patched, %d library R classes; unpack %d ms, aapt %d ms, rest %d ms%n",
                mainAars.size() + testAars.size(), testAars.size(), patched, patchedApp, libraryRTxt.size(),
                t1 - t0, t2 - t1, System.currentTimeMillis() - t2);
    }

    /** "type name" -> value text of the app's R.txt (final ids). */
    static Map<String, String> rTxtLines(Path rTxt) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split(" ", 4);
            if (f.length == 4) m.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        return m;
    }

    static void writeLibraryR(String pkg, List<Path> rTxts, Map<String, String> finalIds, Path gen) throws IOException {
        TreeMap<String, TreeMap<String, String>> byType = new TreeMap<>();
        List<String> missing = new ArrayList<>();
        for (Path rTxt : rTxts) {
            for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
                String[] f = line.trim().split(" ", 4);
                if (f.length < 4) continue;
                String v = finalIds.get(f[1] + " " + f[2]);
                if (v == null) {
                    // in the library's R.txt (e.g. from an older dependency it was built against) but not
                    // in the merged resources: keep the field so that classes referring to it still link
                    missing.add(f[1] + "/" + f[2]);
                    v = f[0].equals("int[]") ? "int[] {}" : "int 0";
                }
                String[] tv = v.split(" ", 2);
                String decl = tv[0].equals("int[]")
                        ? "int[] " + f[2] + " = " + tv[1].trim()
                        : "int " + f[2] + " = " + tv[1].trim();
                byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], decl);
            }
        }
        if (!missing.isEmpty()) System.err.println("[AndroidPrep] " + pkg + ": " + missing.size() + " symbols of its R.txt are not in the compiled resources (written as 0), e.g. " + missing.get(0));
        StringBuilder sb = new StringBuilder("/* Generated by build/AndroidPrep.java from the library's R.txt and the app's ids. */\n")
                .append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (var t : byType.entrySet()) {
            sb.append("\n    public static final class ").append(t.getKey()).append(" {\n        private ").append(t.getKey()).append("() {}\n");
            for (String decl : t.getValue().values()) sb.append("        public static final ").append(decl).append(";\n");
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString(), StandardCharsets.UTF_8);
    }

    // ---- aapt1 compatibility patches for AAR resources built for aapt2 ----
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]*)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ATTR_FMT1 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]*)\"");
    static final Pattern ATTR_FMT2 = Pattern.compile("<attr\\s+name=\"(android:[^\"]*)\"\\s+format=\"[^\"]*\"");

    static int patch(Path res) throws IOException {
        int count = 0;
        List<Path> files;
        try (var s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).toList(); }
        for (Path f : files) {
            String dirName = f.getParent().getFileName().toString();
            if (dirName.startsWith("raw")) continue; // packaged as is
            String text = Files.readString(f, StandardCharsets.UTF_8), out = text;
            if (dirName.startsWith("values")) {
                // aapt1 does not know the short <id name=".."/> tag (aapt2 does)
                out = ID_TAG.matcher(out).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // aapt1 rejects a format on a framework attr inside declare-styleable
                out = ATTR_FMT1.matcher(out).replaceAll("<attr name=\"$1\"");
                out = ATTR_FMT2.matcher(out).replaceAll("<attr name=\"$1\"");
            } else {
                // aapt1 cannot resolve forward references to ids declared later with @+id
                out = out.replace("\"@id/", "\"@+id/");
            }
            if (!out.equals(text)) { Files.writeString(f, out, StandardCharsets.UTF_8); count++; }
        }
        return count;
    }

    // ---- R.java check ----
    static final Pattern R_CLASS = Pattern.compile("\\bclass\\s+(\\w+)\\s*\\{");
    static final Pattern R_INT = Pattern.compile("static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|-?\\d+)\\s*;");
    static final Pattern R_ARR = Pattern.compile("static\\s+final\\s+int\\[\\]\\s+(\\w+)\\s*=\\s*\\{([^}]*)\\}\\s*;");

    /** type/name -> value ("123" or "[1, 2]") of a committed R.java */
    static Map<String, String> parseRJava(Path rJava) throws IOException {
        String src = Files.readString(rJava, StandardCharsets.UTF_8);
        TreeMap<Integer, String> classAt = new TreeMap<>();
        Matcher m = R_CLASS.matcher(src);
        while (m.find()) classAt.put(m.start(), m.group(1));
        Map<String, String> r = new LinkedHashMap<>();
        for (Pattern pat : List.of(R_INT, R_ARR)) {
            m = pat.matcher(src);
            while (m.find()) {
                String type = classAt.floorEntry(m.start()).getValue();
                String v = pat == R_INT ? String.valueOf(Integer.decode(m.group(2)))
                        : parseArray(m.group(2)).toString();
                r.put(type + "/" + m.group(1), v);
            }
        }
        return r;
    }

    static List<Integer> parseArray(String s) {
        List<Integer> l = new ArrayList<>();
        for (String x : s.split(",")) if (!x.isBlank()) l.add(Integer.decode(x.trim()));
        return l;
    }

    /** aapt --output-text-symbols format: "int layout main 0x7f0c001d" / "int[] styleable X { 0x.., 0x.. }" */
    static Map<String, String> parseRTxt(Path rTxt) throws IOException {
        Map<String, String> r = new HashMap<>();
        for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split(" ", 4);
            if (f.length < 4) continue;
            String v = f[0].equals("int[]") ? parseArray(f[3].replace("{", "").replace("}", "")).toString()
                    : String.valueOf(Integer.decode(f[3].trim()));
            r.put(f[1] + "/" + f[2], v);
        }
        return r;
    }

    static List<String> verifyCommittedR(Path committed, Path rTxt, Set<String> appDefined) throws IOException {
        Map<String, String> want = parseRJava(committed), have = parseRTxt(rTxt);
        Map<String, String> alias = typeAliases();
        List<String> problems = new ArrayList<>();
        Set<String> used = usedByCode();
        for (var e : want.entrySet()) {
            String[] tn = e.getKey().split("/");
            String key = alias.getOrDefault(tn[0], tn[0]) + "/" + tn[1];
            // an id that the code reads must be defined: left undefined, another resource may take it
            if (used.contains(e.getKey()) && !appDefined.contains(key) && !tn[0].equals("id") && !tn[0].equals("styleable"))
                problems.add(e.getKey() + " is used by the code but res/ does not define it");
            String got = have.get(key);
            // a name that only a library defines (e.g. attr/cornerRadius) is not the app's resource
            boolean libraryOnly = !tn[0].equals("id") && !tn[0].equals("styleable") && !appDefined.contains(key);
            if (got == null || libraryOnly) problems.add(e.getKey() + " is not defined by the resources");
            else if (!got.equals(e.getValue()))
                problems.add(e.getKey() + ": committed " + hex(e.getValue()) + ", compiled " + hex(got));
        }
        return problems;
    }

    /** "type/name" of every R.type.name that the Java sources (option sources=dir) name. */
    static Set<String> usedByCode() throws IOException {
        Set<String> used = new HashSet<>();
        if (!opt.containsKey("sources")) return used;
        Pattern ref = Pattern.compile("\\bR\\.(\\w+)\\.(\\w+)");
        try (var st = Files.walk(Paths.get(opt.get("sources")))) {
            for (Path f : st.filter(x -> x.toString().endsWith(".java")).toList()) {
                Matcher m = ref.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) used.add(m.group(1) + "/" + m.group(2));
            }
        }
        return used;
    }

    static String hex(String v) {
        return v.startsWith("[") ? v : "0x" + Integer.toHexString(Integer.parseInt(v));
    }

    static void writePublicXml(Path rJava, Path out, Path res) throws IOException {
        // optional res dir: pin only what that res/ defines (aapt1 fails on a public symbol that is
        // not defined), so that resources can be brought back step by step
        Set<String> defined = res != null ? definedResources(res, out) : null;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- generated from " + rJava.getFileName() + " by build/AndroidPrep.java mode=public -->\n<resources>\n");
        List<String> skipped = new ArrayList<>();
        for (var e : parseRJava(rJava).entrySet()) {
            String[] tn = e.getKey().split("/");
            if (tn[0].equals("styleable")) continue; // derived from the attr ids
            String type = typeAliases().getOrDefault(tn[0], tn[0]);
            if (defined != null && !tn[0].equals("id") && !defined.contains(type + "/" + tn[1])) { skipped.add(e.getKey()); continue; }
            // aapt1: a public id must also be defined in values ("Public symbol id/x declared here is not defined")
            if (tn[0].equals("id")) sb.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", tn[1]));
            sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, tn[1], Integer.parseInt(e.getValue())));
        }
        sb.append("</resources>\n");
        Files.createDirectories(out.toAbsolutePath().getParent());
        Files.writeString(out, sb.toString(), StandardCharsets.UTF_8);
        System.out.println("wrote " + out + (defined == null ? "" : "; not (yet) defined in res, so not pinned: " + skipped.size() + (skipped.isEmpty() ? "" : " e.g. " + skipped.subList(0, Math.min(5, skipped.size())))));
    }

    static final Pattern VALUE_DEF = Pattern.compile("<(\\w[\\w-]*)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");

    /** "type/name" of everything a res/ dir defines (values entries and files), except ids. */
    static Set<String> definedResources(Path res, Path exclude) throws IOException {
        Set<String> d = new HashSet<>();
        List<Path> files;
        try (var st = Files.walk(res)) { files = st.filter(Files::isRegularFile).toList(); }
        for (Path f : files) {
            if (exclude != null && f.toAbsolutePath().normalize().equals(exclude.toAbsolutePath().normalize())) continue;
            String dir = f.getParent().getFileName().toString(), type = dir.split("-")[0];
            if (!type.equals("values")) {
                String n = f.getFileName().toString();
                d.add(type + "/" + n.substring(0, n.indexOf('.') < 0 ? n.length() : n.indexOf('.')));
                continue;
            }
            Matcher m = VALUE_DEF.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) {
                String tag = m.group(1), attrs = m.group(2) + m.group(4);
                if (tag.equals("public") || tag.equals("eat-comment")) continue;
                if (tag.equals("item")) {
                    Matcher t = Pattern.compile("type=\"([^\"]+)\"").matcher(attrs);
                    if (!t.find()) continue; // an item inside a style
                    tag = t.group(1);
                }
                if (tag.equals("string-array") || tag.equals("integer-array")) tag = "array";
                if (tag.equals("declare-styleable")) tag = "styleable";
                d.add(tag + "/" + m.group(3));
            }
        }
        return d;
    }

    // ---- resource type renumbering (attr must be type 0x01 for aapt1) ----
    static final Pattern PUBLIC_TAG = Pattern.compile("<public\\b[^>]*>");
    static final Pattern XML_ATTR = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
    static final Pattern HEX_ID = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})");

    static List<Path> valuesXml(Path res) throws IOException {
        try (var st = Files.walk(res)) {
            return st.filter(f -> f.toString().endsWith(".xml")
                    && f.getParent().getFileName().toString().startsWith("values")).toList();
        }
    }

    /** perm[aapt1 type id] = final type id: a swap of 0x01 and the type of attr, taken from the
     *  committed R.java if it has attrs, else from the app's public.xml. */
    static int[] typePermutation(Path res, Path committedR) throws IOException {
        int[] perm = new int[256];
        for (int i = 0; i < 256; i++) perm[i] = i;
        Integer attrType = null, typeAt1 = null;
        if (committedR != null) {
            for (var e : parseRJava(committedR).entrySet())
                if (e.getKey().startsWith("attr/")) attrType = (Integer.parseInt(e.getValue()) >>> 16) & 0xff;
        }
        for (Path f : valuesXml(res)) {
            Matcher m = PUBLIC_TAG.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) {
                Map<String, String> a = new HashMap<>();
                Matcher am = XML_ATTR.matcher(m.group());
                while (am.find()) a.put(am.group(1), am.group(2));
                if (a.get("id") == null) continue;
                int t = (Integer.decode(a.get("id")) >>> 16) & 0xff;
                if ("attr".equals(a.get("type"))) {
                    if (attrType != null && attrType != t) throw new IllegalStateException("public.xml pins attr to type 0x" + Integer.toHexString(t) + " but the committed R.java has 0x" + Integer.toHexString(attrType));
                    attrType = t;
                } else if (t == 1) typeAt1 = t;
            }
        }
        if (attrType == null) {
            if (typeAt1 != null) throw new IllegalStateException("public.xml pins a non-attr type to 0x7f01 but says nothing about attr; pin at least one attr");
            return perm;
        }
        perm[1] = attrType;
        perm[attrType] = 1;
        return perm;
    }

    static int remapId(int id, int[] perm) {
        if ((id >>> 24) != 0x7f) return id;
        int t = (id >>> 16) & 0xff;
        return (id & 0xff00ffff) | (perm[t] << 16);
    }

    static void rewritePublicIds(Path res, int[] perm) throws IOException {
        for (Path f : valuesXml(res)) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            if (!text.contains("<public")) continue;
            Matcher m = PUBLIC_TAG.matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String tag = m.group();
                Matcher h = HEX_ID.matcher(tag);
                String out = h.find() ? tag.substring(0, h.start()) + String.format("0x%08x", remapId((int) Long.parseLong(h.group().substring(2), 16), perm)) + tag.substring(h.end()) : tag;
                m.appendReplacement(sb, Matcher.quoteReplacement(out));
            }
            m.appendTail(sb);
            Files.writeString(f, sb.toString(), StandardCharsets.UTF_8);
        }
    }

    /** Renumbers 0x7fTTEEEE literals in R.java / R.txt. */
    static void remapText(Path f, int[] perm) throws IOException {
        String text = Files.readString(f, StandardCharsets.UTF_8);
        Matcher m = HEX_ID.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int id = (int) Long.parseLong(m.group().substring(2), 16);
            m.appendReplacement(sb, String.format("0x%08x", remapId(id, perm)));
        }
        m.appendTail(sb);
        Files.writeString(f, sb.toString(), StandardCharsets.UTF_8);
    }

    static int u16(ByteBuffer b, int off) { return b.getShort(off) & 0xffff; }

    static void remapValue(ByteBuffer b, int off, int[] perm) { // Res_value: size(2) res0(1) dataType(1) data(4)
        int dataType = b.get(off + 3) & 0xff;
        // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08)
            b.putInt(off + 4, remapId(b.getInt(off + 4), perm));
    }

    /** resources.arsc: type ids of typeSpec/type chunks, the type-name pool, and every reference. */
    static void remapArsc(byte[] data, int[] perm) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (u16(b, 0) != 0x0002) throw new IllegalStateException("not a resource table");
        int end = b.getInt(4);
        for (int pos = u16(b, 2); pos < end; pos += b.getInt(pos + 4)) {
            if (u16(b, pos) == 0x0200) remapPackage(b, pos, perm);
        }
    }

    static void remapPackage(ByteBuffer b, int pkg, int[] perm) {
        int hs = u16(b, pkg + 2), end = pkg + b.getInt(pkg + 4);
        if (b.getInt(pkg + 8) != 0x7f) return;
        // ResTable_package: header(8) id(4) name(256) typeStrings(4) ...
        int pool = pkg + b.getInt(pkg + 8 + 4 + 256);
        int count = b.getInt(pool + 8);
        int offsets = pool + u16(b, pool + 2);
        int[] old = new int[count];
        for (int i = 0; i < count; i++) old[i] = b.getInt(offsets + 4 * i);
        for (int i = 0; i < count; i++) {
            int to = perm[i + 1] - 1;
            if (to >= count) throw new IllegalStateException("type 0x" + Integer.toHexString(to + 1) + " is beyond the " + count + " types aapt wrote");
            b.putInt(offsets + 4 * to, old[i]);
        }
        b.putInt(pool + 16, b.getInt(pool + 16) & ~1); // clear SORTED_FLAG
        for (int pos = pkg + hs; pos < end; pos += b.getInt(pos + 4)) {
            int type = u16(b, pos), chs = u16(b, pos + 2);
            if (type == 0x0202) { // ResTable_typeSpec
                b.put(pos + 8, (byte) perm[b.get(pos + 8) & 0xff]);
            } else if (type == 0x0201) { // ResTable_type
                b.put(pos + 8, (byte) perm[b.get(pos + 8) & 0xff]);
                if ((b.get(pos + 9) & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunks are not handled");
                int entryCount = b.getInt(pos + 12), entriesStart = b.getInt(pos + 16);
                for (int e = 0; e < entryCount; e++) {
                    int off = b.getInt(pos + chs + 4 * e);
                    if (off == -1) continue;
                    int ent = pos + entriesStart + off;
                    int esize = u16(b, ent), eflags = u16(b, ent + 2);
                    if ((eflags & 0x0001) != 0) { // ResTable_map_entry: parent(4) count(4), then ResTable_map[]
                        b.putInt(ent + 8, remapId(b.getInt(ent + 8), perm));
                        int n = b.getInt(ent + 12);
                        for (int k = 0, m = ent + esize; k < n; k++, m += 12) {
                            b.putInt(m, remapId(b.getInt(m), perm));
                            remapValue(b, m + 4, perm);
                        }
                    } else {
                        remapValue(b, ent + esize, perm);
                    }
                }
            }
        }
    }

    /** Compiled XML: the attribute resource map and every typed value. Returns false if not binary XML. */
    static boolean remapXml(byte[] data, int[] perm) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 8 || u16(b, 0) != 0x0003 || u16(b, 2) != 8) return false;
        int end = b.getInt(4);
        for (int pos = 8; pos < end; pos += b.getInt(pos + 4)) {
            int type = u16(b, pos), hs = u16(b, pos + 2), cs = b.getInt(pos + 4);
            if (type == 0x0180) {
                for (int p = pos + hs; p < pos + cs; p += 4) b.putInt(p, remapId(b.getInt(p), perm));
            } else if (type == 0x0102) { // start element: attrExt follows the node header
                int ext = pos + hs;
                int start = u16(b, ext + 8), size = u16(b, ext + 10), n = u16(b, ext + 12);
                for (int i = 0; i < n; i++) remapValue(b, ext + start + i * size + 12, perm);
            } else if (type == 0x0104) { // CDATA
                remapValue(b, pos + hs + 4, perm);
            }
        }
        return true;
    }

    static void remapApk(Path apk, int[] perm) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] d;
                try (InputStream is = in.getInputStream(e)) { d = is.readAllBytes(); }
                String n = e.getName();
                if (n.equals("resources.arsc")) remapArsc(d, perm);
                else if (n.endsWith(".xml") && (n.equals("AndroidManifest.xml") || n.startsWith("res/") && !n.startsWith("res/raw"))) remapXml(d, perm);
                ZipEntry o = new ZipEntry(n);
                o.setMethod(e.getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(d);
                    o.setSize(d.length);
                    o.setCompressedSize(d.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(d);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (var st = Files.walk(from)) {
            for (Path p : st.toList()) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---- utilities ----
    static List<Path> readPathList(Path f) throws IOException {
        String s = Files.readString(f, StandardCharsets.UTF_8).trim();
        List<Path> l = new ArrayList<>();
        if (s.isEmpty()) return l;
        for (String x : s.split(File.pathSeparator)) if (x.endsWith(".aar")) l.add(Paths.get(x));
        return l;
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("<manifest[^>]*\\bpackage=\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static List<Path> jarsOf(Path aarDir) throws IOException {
        List<Path> l = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) l.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (var s = Files.list(libs)) {
            s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(l::add);
        }
        return l;
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.equals("module-info.class")) continue;
                Path out = dest.resolve(n).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad entry " + n);
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
        }
    }

    @SafeVarargs
    static <T> List<T> concat(List<T>... ls) {
        List<T> r = new ArrayList<>();
        for (List<T> l : ls) r.addAll(l);
        return r;
    }
}

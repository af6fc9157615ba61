// The build's Android steps, run by exec-maven-plugin in generate-sources: java build/Tool.java <basedir> <android-all.jar>
// 1. mirrors the sources that are in (src/main/java and stubs/, less build/excluded.txt) into target/included-src;
// 2. unpacks the AARs that maven-dependency-plugin copied: classes into target/classes (test ones into target/test-classes),
//    res into target/aar-res with the rewrites aapt 10 needs;
// 3. builds target/fwext.apk: the framework attrs and colours that android-all has and framework-res.apk lacks;
// 4. links all resources with aapt into target/app-resources.ap_ and the app's R classes;
// 5. writes each library's R class from its R.txt with the final ids;
// 6. writes the test_config.properties that Robolectric reads.
// Steps 2 to 6 are skipped while their inputs stay the same (target/tool.stamp). A third argument may name more res
// folders (path-separated) that are linked after src/main/res, e.g. another checkout's while parts are built apart.

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Tool.main runs the steps in order, and the static fields are shared between them. mirrorSources
 * fills excluded. writeLibraryR reads it later, so mirrorSources has to run first.
 */
public class Tool {
    /**
     * The platform resource APK. Both aapt links pass it with -I, and fwext.apk only adds what it
     * lacks.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "hyh.ph.bn";
    /**
     * A colon-separated list for aapt's --extra-packages, so that aapt writes an R class for each
     * of these packages too. writeLibraryR skips these packages, together with APP_PACKAGE.
     */
    static final String EXTRA_PACKAGES = "com.dalrorel.mktapp:app.res:com.app.core:trade.app.main:udesk.udeskasr";
    static Path base, target;
    /**
     * Paths relative to the base directory, as written in build/excluded.txt, for example
     * src/main/java/a/B.java.
     */
    static final Set<String> excluded = new HashSet<>();

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory and args[1] the android-all jar. args[2] is
        // optional.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // This runs before the stamp check, so the source mirror is rebuilt on every run, even
        // when the resource steps are skipped.
        mirrorSources();
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        List<Path> extraRes = new ArrayList<>();
        if (args.length > 2 && !args[2].isBlank())
            for (String d : args[2].split(File.pathSeparator)) extraRes.add(Paths.get(d).toAbsolutePath());
        List<Path> aars = list(target.resolve("aars/main")), testAars = list(target.resolve("aars/test"));
        // A test AAR with the same file name as a main AAR is dropped. Its classes then go only
        // into target/classes.
        testAars.removeIf(t -> aars.stream().anyMatch(a -> a.getFileName().equals(t.getFileName())));
        // The stamp lists the path, size and modification time of every file and folder under the
        // AARs, manifest, res, assets, this script, the exclusion list and the extra res folders.
        // Any change to one of them makes the steps run again.
        String stamp = stampOf(Stream.of(aars, testAars, List.of(manifest, res, assets, base.resolve("build/Tool.java"), base.resolve("build/excluded.txt")), extraRes)
                .flatMap(List::stream).collect(Collectors.toList()));
        Path stampFile = target.resolve("tool.stamp");
        // An equal stamp returns before anything is unpacked, so the outputs of the last full run
        // stay as they are.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) {
            System.out.println("[tool] resources and AARs unchanged");
            return;
        }
        List<Path> libRes = new ArrayList<>();
        // The map is keyed by manifest package. Several AARs that declare the same package all add
        // their R.txt to one list, and writeLibraryR merges those lists.
        Map<String, List<Path>> libSymbols = new TreeMap<>();
        for (Path aar : aars) unpack(aar, target.resolve("classes"), libRes, libSymbols);
        // Test AARs get null lists, so only their jars are unpacked, with no res and no symbols.
        for (Path aar : testAars) unpack(aar, target.resolve("test-classes"), null, null);
        // Macros are rewritten only after every main AAR is unpacked, because a macro defined in
        // one library may be used in another.
        rewriteMacros(libRes);
        Path fwext = frameworkExtension(Paths.get(args[1]));

        Path gen = target.resolve("generated-sources/aapt"), symbols = target.resolve("aapt-symbols");
        // Cleared so that R classes of libraries no longer present do not stay behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // With -m, aapt writes R.java under -J. --auto-add-overlay lets a later -S folder add
        // resources the earlier ones lack. aapt takes the first match from left to right, so app
        // res wins over the extra folders, and those win over the library res.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-I", fwext.toString()));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (Path r : extraRes) cmd.addAll(List.of("-S", r.toString()));
        for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("--extra-packages", EXTRA_PACKAGES, "-J", gen.toString(),
                "--output-text-symbols", symbols.toString(), "-F", target.resolve("app-resources.ap_").toString()));
        // Output lines with these prefixes are hidden. A nonzero exit throws, so the stamp is not
        // written.
        run(cmd, "ResourceType W", "warning: Package not found");
        // The R.txt read here is the file that --output-text-symbols wrote into the symbols
        // folder.
        writeLibraryR(symbols.resolve("R.txt"), libSymbols, gen);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads these keys to find the manifest, the linked resource APK and the
        // package of the app's R.
        String props = "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + target.resolve("app-resources.ap_")
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n";
        if (Files.isDirectory(assets)) props += "android_merged_assets=" + assets + "\n";
        Files.writeString(config, props);
        // The stamp is written last. If any earlier step throws, the old stamp stays and the next
        // run repeats every step.
        Files.writeString(stampFile, stamp);
    }

    /** Links every source file that is in into target/included-src, so that javac and kotlinc see no excluded file. */
    static void mirrorSources() throws IOException {
        // A missing list means nothing is excluded.
        Path list = base.resolve("build/excluded.txt");
        if (Files.exists(list))
            for (String l : Files.readAllLines(list)) if (!l.isBlank() && !l.startsWith("#")) excluded.add(l.trim());
        Path mirror = target.resolve("included-src");
        // Files.walk does not follow symbolic links by default, so deleting the old mirror removes
        // only the links and not the sources they point to.
        deleteTree(mirror);
        int in = 0;
        for (String root : List.of("src/main/java", "stubs")) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(dir)) {
                files = s.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).collect(Collectors.toList());
            }
            for (Path f : files) {
                if (excluded.contains(base.relativize(f).toString())) continue;
                // The link path is relative to its root. For example, stubs/a/B.java becomes
                // target/included-src/a/B.java.
                Path link = mirror.resolve(dir.relativize(f));
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, f);
                in++;
            }
        }
        // The second count is the number of entries in the list, not the number of files that were
        // skipped.
        System.out.println("[tool] " + in + " source files in, " + excluded.size() + " excluded");
    }

    static void unpack(Path aar, Path classes, List<Path> libRes, Map<String, List<Path>> libSymbols) throws IOException {
        // For example, foo-1.0.aar unpacks its res into target/aar-res/foo-1.0. The folder is
        // cleared first, so files dropped from a newer AAR do not survive.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar-res/" + name);
        deleteTree(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ go into the classes folder. A later AAR
                // overwrites a class of the same name, because unjar replaces existing files.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                } else if (libRes != null && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                }
            }
        }
        if (libRes == null) return;
        Path resDir = dir.resolve("res");
        if (Files.isDirectory(resDir)) {
            fixLibraryRes(resDir);
            libRes.add(resDir);
        }
        Path rtxt = dir.resolve("R.txt"), man = dir.resolve("AndroidManifest.xml");
        // An empty R.txt, or a manifest without package="...", registers nothing. The first
        // package attribute in the manifest gives the key, for example package="x.y" adds to the
        // list under x.y.
        if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(man)) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
            if (m.find()) libSymbols.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(rtxt);
        }
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // module-info.class is skipped, and so is everything under META-INF except
            // *.kotlin_module files, which kotlinc reads to find a library's top-level Kotlin
            // declarations.
            if (e.isDirectory() || n.endsWith("module-info.class")
                    || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module"))) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The rewrites of library res that aapt 10 needs (see BUILD-NOTES). */
    static void fixLibraryRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String x = Files.readString(f), y = x;
            // Only folders named values* get the value rewrites. Layout, drawable and the other
            // folders get only the id rewrite.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // For example, <id name="x"/> becomes <item type="id" name="x"/>.
                y = y.replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>");
                // This matches only dimens whose text ends in %. For example, <dimen
                // name="a">50%</dimen> becomes <item type="dimen" name="a">50%</item>.
                y = y.replaceAll("<dimen name=(\"[^\"]*\")>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1>$2</item>");
                // The format is dropped from redeclared android: attrs, whichever side of name it
                // is on. For example, <attr format="float" name="android:alpha" becomes <attr
                // name="android:alpha".
                y = y.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]*\")", "<attr $1").replaceAll("(<attr name=\"android:[^\"]*\") format=\"[^\"]*\"", "$1");
                y = dropDuplicateStyleableAttrs(y);
            } else {
                // Every reference @id/x becomes @+id/x, so the id is created even if no values
                // file declares it.
                y = y.replaceAll("=\"@id/", "=\"@+id/");
            }
            // Files are written only when a rewrite changed them.
            if (!y.equals(x)) Files.writeString(f, y);
        }
    }

    static String dropDuplicateStyleableAttrs(String x) {
        // Each declare-styleable block is handled on its own, and the lazy match ends the block at
        // its first closing tag.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            // An attr is either self-closing or runs to its </attr>. The seen set lives per block,
            // so the second <attr name="foo"/> in one block is removed, while the same name in two
            // different blocks stays in both.
            Matcher a = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) a.appendReplacement(block, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(block);
            // quoteReplacement keeps any $ or \ in the block text from being read as group
            // references.
            m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Inlines material's <macro> values where @macro/ names them and drops the macro tags. */
    static void rewriteMacros(List<Path> libRes) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> all = new ArrayList<>();
        // The trailing \s* is part of the match, so removing a definition also removes the line
        // break after it.
        Pattern def = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        for (Path r : libRes)
            try (Stream<Path> s = Files.walk(r)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(all::add); }
        // The first pass collects the macros of every library into one map, and a later definition
        // of the same name replaces an earlier one. It then strips the definitions from their
        // files.
        for (Path f : all) {
            String x = Files.readString(f);
            if (!x.contains("<macro")) continue;
            Matcher m = def.matcher(x);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(f, def.matcher(x).replaceAll(""));
        }
        // With no macros at all, no @macro/ reference can be resolved, so the second pass is
        // skipped.
        if (macros.isEmpty()) return;
        Pattern use = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : all) {
            String x = Files.readString(f);
            if (!x.contains("@macro/")) continue;
            // Up to five passes, so a macro whose value names another macro also resolves. An
            // unknown name is replaced by itself, so it stays in the file and ends the loop only
            // after the fifth pass.
            for (int i = 0; i < 5 && x.contains("@macro/"); i++)
                x = use.matcher(x).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            Files.writeString(f, x);
        }
    }

    /** A package at id 0x01 with the attrs and colours of android.R (android-all) that framework-res.apk (API 29) lacks. */
    static Path frameworkExtension(Path androidAll) throws Exception {
        Map<String, Integer> typeIds = new HashMap<>();
        Set<String> present = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        // Group 1 is the type byte of an id of the form 0x01TTEEEE. Groups 2 and 4 are the type
        // and the name, and group 3 marks private types. For example, a line "spec resource
        // 0x01020005 android:color/foo:" gives type color, type id 2, name foo.
        Pattern spec = Pattern.compile("spec resource 0x01(\\w\\w)\\w{4} android:\\^?(\\w+)(-private)?/(\\S+?):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) {
                    // Type ids come only from public types. Names in private types still count as
                    // present.
                    if (m.group(3) == null) typeIds.put(m.group(2), Integer.parseInt(m.group(1), 16));
                    present.add(m.group(2) + "/" + m.group(4));
                }
            }
        }
        // The dump output is read to its end before waiting, so the process cannot block on a full
        // pipe.
        p.waitFor();
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // With a null parent, the loader sees android-all and the bootstrap classes, not the
        // classes on this script's own class path.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color")) {
                for (java.lang.reflect.Field f : cl.loadClass("android.R$" + type).getFields()) {
                    int id = f.getInt(null);
                    // A field is kept only when framework-res lacks its name and its id has the
                    // type byte framework-res uses for that type. For example, with attr at type
                    // id 1, an attr id 0x010105xx is kept and any id with another type byte is
                    // skipped.
                    if (present.contains(type + "/" + f.getName()) || ((id >> 16) & 0xff) != typeIds.get(type)) continue;
                    // Attrs are declared without a format, except lStar, which gets float. Every
                    // colour gets the fixed value #ff000000.
                    values.append(type.equals("attr")
                            ? "<attr name=\"" + f.getName() + (f.getName().equals("lStar") ? "\" format=\"float" : "") + "\"/>\n"
                            : "<color name=\"" + f.getName() + "\">#ff000000</color>\n");
                    // Each public entry pins the resource to its android-all id, so references
                    // linked against fwext.apk resolve to the same ids that android.R holds.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, f.getName(), id));
                }
            }
        }
        Path dir = target.resolve("fwext");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        // With package android and aapt's -x flag, the ids go into package 0x01 instead of the app
        // range.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = target.resolve("fwext.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", FRAMEWORK, "-F", apk.toString()), "ResourceType W");
        return apk;
    }

    /** Each library's R with its own symbols (from its R.txt) and the ids aapt gave them in the app. */
    static void writeLibraryR(Path appSymbols, Map<String, List<Path>> libSymbols, Path gen) throws IOException {
        Map<String, String> finalLines = new HashMap<>();
        // R.txt lines look like "int attr foo 0x7f010000" or "int[] styleable Foo { ... }". The
        // split into at most four parts keys each line by type and name.
        for (String l : Files.readAllLines(appSymbols)) {
            String[] t = l.split(" ", 4);
            if (t.length == 4) finalLines.put(t[1] + " " + t[2], l);
        }
        Set<String> appPackages = new HashSet<>(Arrays.asList(EXTRA_PACKAGES.split(":")));
        appPackages.add(APP_PACKAGE);
        for (Map.Entry<String, List<Path>> e : libSymbols.entrySet()) {
            String rJava = "src/main/java/" + e.getKey().replace('.', '/') + "/R.java";
            // The app's packages already got their R from aapt. A library whose R.java is in the
            // sources and not excluded keeps that file.
            if (appPackages.contains(e.getKey()) || (Files.exists(base.resolve(rJava)) && !excluded.contains(rJava)))
                continue; // the app's own R, or a library R that the sources hold with its ids
            Map<String, TreeSet<String>> byType = new TreeMap<>();
            for (Path rtxt : e.getValue())
                for (String l : Files.readAllLines(rtxt)) {
                    String[] t = l.split(" ", 4);
                    if (t.length < 4) continue;
                    String fin = finalLines.get(t[1] + " " + t[2]);
                    // A symbol in a library R.txt that the app's table lacks is dropped.
                    if (fin == null) continue; // a stale symbol of the library's R.txt
                    String[] f = fin.split(" ", 4);
                    // For int[] values the braces are stripped and added back with one space, so
                    // "{ 0x1,0x2 }" becomes "{ 0x1,0x2 }". The TreeSet sorts the lines and drops
                    // the repeats that several R.txt of one package produce.
                    String value = f[0].equals("int[]") ? "{ " + f[3].replaceAll("[{}]", "").trim() + " }" : f[3];
                    byType.computeIfAbsent(t[1], k -> new TreeSet<>())
                            .add("    public static final " + f[0] + " " + f[2] + " = " + value + ";");
                }
            // The nested classes come out in type-name order because byType is a TreeMap.
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String l : t.getValue()) sb.append(l).append('\n');
                sb.append("  }\n");
            }
            Path out = gen.resolve(e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }

    static String stampOf(List<Path> inputs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path in : inputs) {
            // A missing input, such as an absent assets folder, adds nothing to the stamp.
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                // The sorted walk gives a fixed order, so an unchanged tree always gives the same
                // string.
                for (Path p : s.sorted().collect(Collectors.toList()))
                    sb.append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p)).append('\n');
            }
        }
        return sb.toString();
    }

    static List<Path> list(Path dir) throws IOException {
        // The list is mutable even when the folder is missing, because main removes entries from
        // the test list.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    }

    /** Runs a command, printing its output less the lines that start with one of the given (harmless) prefixes. */
    static void run(List<String> cmd, String... quiet) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; )
                if (Arrays.stream(quiet).noneMatch(l::startsWith) && !l.isBlank()) System.out.println(l);
        }
        // The message names only the first three words of the command, for example "aapt package
        // -f".
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 3)));
    }

    static void deleteTree(Path dir) throws IOException {
        // NOFOLLOW_LINKS makes a dangling link count as present, so it is removed too. Deleting in
        // reverse order removes children before their parents.
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

import java.io.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by the pom (exec-maven-plugin, generate-sources) as
 * {@code java src/build/AarRes.java AAPT FRAMEWORK_RES PKG_ID BASEDIR TARGET MAIN_AARS TEST_AARS} (AAR path lists from
 * dependency:build-classpath):
 * <ol>
 * <li>classes.jar and libs/*.jar of the AARs are unzipped into TARGET/classes (TEST_AARS: TARGET/test-classes),
 *     their res/ into TARGET/aar-res/AAR/res;
 * <li>public.xml generated from the hand-written R.java pins its ids; aapt compiles app + AAR resources into
 *     TARGET/app.ap_ and R.java files for the AAR packages into TARGET/generated-sources/aapt;
 * <li>aapt1 only makes package 0x7f with attr as type 1: patch package id 0x7f -> PKG_ID and the type ids the
 *     hand-written R wants, in resources.arsc, in compiled XML and in the library R.java files.
 * </ol>
 */
public class AarRes {
  /**
   * Package id every resource id ends up with; Integer.decode accepts the "0x.." hex form.
   */
  static int pkgId;
  /**
   * Indexed by aapt's type id (1..count). Filled only by patchTable, so ref() and the library
   * R.java rewrite must run after it; unset slots stay 0.
   */
  static final int[] typeMap = new int[256]; // type id given by aapt -> final type id

  public static void main(String[] a) throws Exception {
    String aapt = a[0], frameworkRes = a[1];
    pkgId = Integer.decode(a[2]);
    Path base = Paths.get(a[3]), src = base.resolve("src/main"), target = Paths.get(a[4]);
    Path manifest = src.resolve("AndroidManifest.xml"), apk = target.resolve("app.ap_");
    Path gen = target.resolve("generated-sources/aapt"), stamp = target.resolve("aapt.stamp");
    String pkg = manifestPackage(Files.readString(manifest));
    Path rJava = src.resolve("java/" + pkg.replace('.', '/') + "/R.java");

    List<Path> mainAars = paths(a[5]), testAars = paths(a.length > 6 ? a[6] : "");
    // The stamp holds the argument line, then path, mtime and length of every input, so any
    // changed file or argument reruns everything.
    String inputs = Stream.concat(Stream.of(src.resolve("res"), manifest, rJava, base.resolve("src/build")).flatMap(AarRes::walk),
            Stream.concat(mainAars.stream(), testAars.stream()))
        .map(f -> f + " " + f.toFile().lastModified() + " " + f.toFile().length())
        .collect(Collectors.joining("\n", String.join(" ", a) + "\n", ""));
    if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(inputs)) return; // up to date

    // 1. AARs: classes -> target/(test-)classes; res -> aar-res/N-name/res (values: <id> rewritten for aapt1); packages
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", frameworkRes, "-F", apk.toString(), "-J", gen.toString(),
        "-S", src.resolve("res").toString(), "-S", target.resolve("aapt-public").toString()));
    Set<String> libs = new TreeSet<>();
    // Only files go; folders stay, and only folders of the AARs listed now are passed as -S.
    deleteTree(target.resolve("aar-res"));
    List<Path> aars = Stream.concat(mainAars.stream(), testAars.stream()).collect(Collectors.toList());
    for (Path aar : aars) {
      boolean test = testAars.contains(aar);
      Path classes = target.resolve(test ? "test-classes" : "classes");
      // The index prefix keeps two AARs with the same file name apart. It also fixes the -S order,
      // e.g. "0-a.aar", "1-b.aar".
      Path res = target.resolve("aar-res/" + aars.indexOf(aar) + "-" + aar.getFileName()); // -S dirs in dependency order
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          // Jars are unpacked for test AARs too; their manifest and res are skipped below.
          if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) unjar(z.getInputStream(e), classes);
          if (test || e.isDirectory()) continue;
          // Each AAR package gets an R.java through --extra-packages; the TreeSet drops duplicates
          // and sorts them.
          if (n.equals("AndroidManifest.xml")) libs.add(manifestPackage(new String(z.getInputStream(e).readAllBytes())));
          if (!n.startsWith("res/")) continue;
          Path f = res.resolve(n);
          Files.createDirectories(f.getParent());
          // The rewrite turns '<id name="x"/>' into '<item type="id" name="x"/>'.
          if (n.matches("res/values[^/]*/[^/]+\\.xml")) // aapt1 predates the <id name="x"/> shorthand
            Files.writeString(f, new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8)
                .replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>"));
          else Files.copy(z.getInputStream(e), f);
        }
      }
      if (Files.isDirectory(res.resolve("res"))) { cmd.add("-S"); cmd.add(res.resolve("res").toString()); }
    }
    // The app's own R comes from -J anyway, so its package must not be listed twice.
    libs.remove(pkg);
    cmd.add("--extra-packages");
    cmd.add(String.join(":", libs));

    // 2. public.xml from the hand-written R (every type one up, as aapt1 insists on attr = type 1), then aapt.
    // R.java names many resources that src/main/res does not hold: pin every id and only the resources defined.
    Set<String> defined = walk(src.resolve("res")).flatMap(AarRes::defined).collect(Collectors.toSet());
    Set<Integer> wantedTypes = new HashSet<>();
    StringBuilder xml = new StringBuilder("<resources>\n");
    String type = "";
    for (String line : Files.readAllLines(rJava)) {
      Matcher cls = Pattern.compile("class\\s+(\\w+)").matcher(line);
      Matcher f = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x\\p{XDigit}{8})").matcher(line);
      if (cls.find()) type = cls.group(1);
      // Ids are pinned even when res does not hold them, because the <item type="id"> below
      // defines them. Other types are pinned only if defined.
      if (f.find() && (type.equals("id") || defined.contains(type + "/" + f.group(1)))) {
        String name = f.group(1);
        int id = Integer.decode(f.group(2));
        // attr has to stay aapt's type 1, and only ids of PKG_ID can be renumbered back.
        if (id >>> 24 != pkgId || type.equals("attr")) throw new IllegalStateException("unsupported: " + type + "/" + name);
        // The R type before the +1; patchTable maps the shifted type back to this one.
        wantedTypes.add(id >> 16 & 0xff);
        // With PKG_ID 0x68, R's 0x68030005 is pinned as 0x7f040005.
        xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x%04x\"/>%n", type, name, (id >> 16 & 0xff) + 1, id & 0xffff));
        if (type.equals("id")) xml.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", name));
      }
    }
    Files.createDirectories(target.resolve("aapt-public/values"));
    Files.writeString(target.resolve("aapt-public/values/public.xml"), xml.append("</resources>\n"));
    // Clears R files of packages no longer listed.
    deleteTree(gen);
    Files.createDirectories(gen);
    // A failure throws before the stamp is written, so the next run retries.
    if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("failed: " + cmd);

    // 3. patch the .ap_, drop the app's generated R.java, renumber the library R.java files
    patchApk(apk, wantedTypes);
    // Throws if aapt wrote no R.java for the manifest package.
    Files.delete(gen.resolve(pkg.replace('.', '/') + "/R.java")); // the hand-written R is used instead
    for (Path f : walk(gen).collect(Collectors.toList())) {
      Matcher m = Pattern.compile("0x7f(\\p{XDigit}{2})(\\p{XDigit}{4})").matcher(Files.readString(f));
      // With typeMap[2] = 4, 0x7f020003 becomes PKG_ID, 04, 0003.
      Files.writeString(f, m.replaceAll(x -> String.format("0x%02x%02x%s", pkgId, typeMap[Integer.parseInt(x.group(1), 16)], x.group(2))));
    }
    // Written last, so a failure in any step reruns the whole thing.
    Files.writeString(stamp, inputs);
  }

  // ---------------------------------------------------------------- package id / type id patch of an aapt1 .ap_

  static void patchApk(Path apk, Set<Integer> wantedTypes) throws IOException {
    // The zip file system writes its changes into the .ap_ when it closes.
    try (FileSystem zip = FileSystems.newFileSystem(apk)) {
      Path arsc = zip.getPath("resources.arsc");
      Files.write(arsc, patchTable(Files.readAllBytes(arsc), wantedTypes)); // first: it computes typeMap
      for (Path f : walk(zip.getPath("/")).filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
        byte[] x = Files.readAllBytes(f);
        // Binary XML starts with chunk type 0x0003 (little-endian). Text .xml files are left as
        // they are.
        if (x.length > 8 && x[0] == 3 && x[1] == 0) Files.write(f, patchXml(x)); // compiled (binary) XML
      }
    }
  }

  static byte[] patchTable(byte[] arsc, Set<Integer> wantedTypes) {
    ByteBuffer b = buf(arsc);
    // Header size of the table header, so the first chunk after it.
    int pkg = b.getShort(2);
    while (b.getShort(pkg) != 0x0200) pkg += b.getInt(pkg + 4); // skip the global string pool
    // The package must be the last chunk: it is grown below to enclose the appended library chunk.
    if (pkg + b.getInt(pkg + 4) != arsc.length) throw new IllegalStateException("exactly one package expected");
    b.putInt(pkg + 8, pkgId);

    // type ids: public.xml put the R.java types at wanted+1 (attr is 1); move them down, the others fill the gaps.
    // Type id N is named by type string N-1, so permuting the offsets of the type string pool renames the types.
    int ts = pkg + b.getInt(pkg + 268), count = b.getInt(ts + 8), offsets = ts + b.getShort(ts + 2);
    int[] off = new int[count];
    // Example: wanted {2,3}, count 5 gives 1->1, 2->4, 3->2, 4->3, 5->5. Wanted types keep their R
    // number; the others take the lowest free ones.
    for (int t = 1, free = 1; t <= count; t++) {
      off[t - 1] = b.getInt(offsets + 4 * (t - 1));
      if (wantedTypes.contains(t - 1)) typeMap[t] = t - 1;
      else { while (wantedTypes.contains(free)) free++; typeMap[t] = free++; }
      if (typeMap[t] > count) throw new IllegalStateException("R.java wants more types than the " + count + " there are");
    }
    // The name of the new type N goes to slot N-1.
    for (int t = 1; t <= count; t++) b.putInt(offsets + 4 * (typeMap[t] - 1), off[t - 1]);

    for (int c = pkg + b.getShort(pkg + 2); c < arsc.length; c += b.getInt(c + 4)) {
      int type = b.getShort(c);
      if (type == 0x0202 || type == 0x0201) b.put(c + 8, (byte) typeMap[b.get(c + 8)]); // typeSpec / type chunk id
      if (type != 0x0201) continue;
      // Entry count at +12, entries start at +16, offsets right after the header.
      for (int i = 0, entries = c + b.getInt(c + 16); i < b.getInt(c + 12); i++) {
        int e = b.getInt(c + b.getShort(c + 2) + 4 * i);
        if (e == -1) continue;
        e += entries;
        // Flag bit 1 marks a bag; the entry's size at e is where its value or maps begin.
        if ((b.getShort(e + 2) & 1) == 0) { value(b, e + b.getShort(e)); continue; } // simple entry: one Res_value
        // Maps are 12 bytes each: a 4-byte name reference, then an 8-byte Res_value. The count is
        // at e+12.
        ref(b, e + 8); // bag: parent, then (key, Res_value) pairs
        for (int k = 0, m = e + b.getShort(e); k < b.getInt(e + 12); k++, m += 12) { ref(b, m); value(b, m + 4); }
      }
    }
    // Append a library chunk mapping the package name to its own id, as aapt2 does for non-0x7f ids: without it the
    // runtime's DynamicRefTable can't resolve the package's own ids in bags ("Failed to resolve key 0x67...").
    ByteBuffer out = buf(Arrays.copyOf(arsc, arsc.length + 272));
    out.position(arsc.length);
    // The 256-byte name is copied from the package header at pkg+12.
    out.putShort((short) 0x0203).putShort((short) 12).putInt(272).putInt(1).putInt(pkgId).put(arsc, pkg + 12, 256);
    // Both the file size and the package size grow by 272, so the package still encloses
    // everything after its start.
    out.putInt(4, out.capacity()).putInt(pkg + 4, out.capacity() - pkg);
    return out.array();
  }

  static byte[] patchXml(byte[] xml) {
    ByteBuffer b = buf(xml);
    for (int c = b.getShort(2); c < b.capacity(); c += b.getInt(c + 4)) {
      int type = b.getShort(c), body = c + b.getShort(c + 2);
      // The resource map: one attribute id per 4 bytes.
      if (type == 0x0180) for (int i = body; i < c + b.getInt(c + 4); i += 4) ref(b, i); // attribute resource ids
      if (type == 0x0102) // start tag: attributes' typed values
        for (int i = 0; i < b.getShort(body + 12); i++) value(b, body + b.getShort(body + 8) + i * b.getShort(body + 10) + 12);
      if (type == 0x0104) value(b, body + 4); // CDATA
    }
    return xml;
  }

  static void value(ByteBuffer b, int v) { // Res_value: patch (dynamic) references and attributes
    int t = b.get(v + 3);
    // 1 reference, 2 attribute, 7 dynamic reference, 8 dynamic attribute.
    if (t == 1 || t == 2 || t == 7 || t == 8) ref(b, v + 4);
  }

  static void ref(ByteBuffer b, int at) {
    int id = b.getInt(at);
    // Only package 0x7f ids are touched; framework ids stay.
    if (id >>> 24 == 0x7f) b.putInt(at, pkgId << 24 | typeMap[id >> 16 & 0xff] << 16 | id & 0xffff);
  }

  // ---------------------------------------------------------------- small helpers

  static ByteBuffer buf(byte[] data) {
    return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
  }

  static String manifestPackage(String manifest) {
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifest);
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  /** type/name of each resource a file under res/ defines: values by their tags, other files by folder and name. */
  static Stream<String> defined(Path file) {
    // "values-v21" counts as "values"; "drawable-hdpi/icon.png" gives "drawable/icon".
    String dir = file.getParent().getFileName().toString().split("-")[0], name = file.getFileName().toString();
    if (!dir.equals("values")) return Stream.of(dir + "/" + name.substring(0, name.indexOf('.')));
    try {
      // '<string name="x">' gives "string/x".
      return Pattern.compile("<(\\w+)\\s+name=\"(\\w+)\"").matcher(Files.readString(file)).results().map(m -> m.group(1) + "/" + m.group(2));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static List<Path> paths(String pathList) {
    // An empty list gives no paths.
    return Stream.of(pathList.split(File.pathSeparator)).filter(p -> !p.isBlank()).map(Paths::get).collect(Collectors.toList());
  }

  static Stream<Path> walk(Path p) {
    try (Stream<Path> s = Files.exists(p) ? Files.walk(p) : Stream.empty()) {
      // Collected before the stream closes. Sorting keeps the stamp and the -S order stable
      // between runs.
      return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()).stream();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static void unjar(InputStream jar, Path dest) throws IOException {
    ZipInputStream in = new ZipInputStream(jar);
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      if (e.isDirectory()) continue;
      Path f = dest.resolve(e.getName());
      Files.createDirectories(f.getParent());
      // A file in several jars is overwritten; the last jar read wins.
      Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
      f.toFile().setLastModified(e.getTime());
    }
  }

  static void deleteTree(Path dir) throws IOException {
    for (Path f : walk(dir).collect(Collectors.toList())) Files.delete(f);
  }
}

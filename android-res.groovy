// Run by gmavenplus (goal execute, phase initialize) with `project`, `session` and `log` bound.
// 1. Every resolved dependency of type aar is unpacked to target/aar/<group>_<artifact>/ and its
//    classes.jar put in place of the .aar (with a jar artifact handler), so kotlin-maven-plugin,
//    maven-compiler-plugin and surefire all see it on their class paths, transitive AARs included.
// 2. The res/ of every AAR is copied, filtered for aapt v1, to target/aar-res/<name>/.
// 3. The AAR manifests are merged into the app's (target/AndroidManifest.xml); aapt v1 links it +
//    src/main/res + the library res against a framework APK into target/resources.ap_ and the app's
//    R.java; every library package gets an R.java built from its R.txt with the linked ids.
// 4. com/android/tools/test_config.properties is written to target/test-classes for Robolectric.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.security.MessageDigest
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

long t0 = System.currentTimeMillis()
File base = project.basedir
File target = new File(project.build.directory)
Properties pp = new Properties(); pp.putAll(project.properties); pp.putAll(session.userProperties)   // -Dx=y wins
File manifest = new File(base, pp.getProperty('android.manifest', 'src/main/AndroidManifest.xml'))
File appRes = new File(base, pp.getProperty('android.res', 'src/main/res'))
File appAssets = new File(base, pp.getProperty('android.assets', 'src/main/assets'))
String aapt = pp.getProperty('android.aapt', 'aapt')
File frameworkApk = new File(pp.getProperty('android.framework.apk', '/usr/share/android-framework-res/framework-res.apk'))
String minSdk = pp.getProperty('android.minSdk', '24'), targetSdk = pp.getProperty('android.targetSdk', '35')
File genDir = new File(target, 'generated-sources/r')
File apk = new File(target, 'resources.ap_')

// ---------- 0. the sources in the build ----------
// target/app-src holds links to the files of src/main/java that app.sources names (path prefixes),
// less those that app.excluded names; stubs/ (stand-ins for outside code) is a source root of its own
File appSrc = new File(project.build.sourceDirectory)
File javaSrc = new File(base, 'src/main/java')
def words = { String k -> (pp.getProperty(k, '').trim().split(/\s+/) as List).findAll { it } }
def included = words('app.sources'), excludedSrc = words('app.excluded')
appSrc.deleteDir(); appSrc.mkdirs()
int linked = 0
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    String rel = javaSrc.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (!included.any { rel.startsWith(it) } || excludedSrc.any { rel.startsWith(it) }) return
    File l = new File(appSrc, rel); l.parentFile.mkdirs()
    java.nio.file.Files.createSymbolicLink(l.toPath(), f.toPath()); linked++
}
File stubs = new File(base, 'stubs')
if (stubs.directory) project.addCompileSourceRoot(stubs.path)
log.info("android-res: ${linked} source files of src/main/java in the build")

// ---------- 1. AARs onto the class path ----------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { os -> zf.getInputStream(e).withCloseable { os << it } }
        }
    }
}
def libs = []          // [name, pkg, res dir] in class-path order
def libManifests = []  // [pkg, AndroidManifest.xml] of every AAR
def extraJars = []
project.artifacts.findAll { it.type == 'aar' && it.file?.name?.endsWith('.aar') }.each { a ->
    String aarPath = a.file.path      // ~/.m2/…/name-version.aar
    File out = new File(target, "aar/${a.groupId}_${a.artifactId}")
    File stamp = new File(out, '.unpacked-from')
    if (!stamp.file || stamp.text != a.file.path) {
        out.deleteDir(); out.mkdirs(); unzip(a.file, out); stamp.text = a.file.path
    }
    File classes = new File(out, 'classes.jar')
    File mf = new File(out, 'AndroidManifest.xml')
    String pkg = mf.file ? (mf.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } : null
    if (pkg) libManifests << [pkg: pkg, file: mf]     // test-scoped AARs too (ui-test-manifest's ComponentActivity)
    if (classes.file) { a.file = classes; a.artifactHandler = jarHandler }
    else { a.file = new File(out, 'empty.jar'); if (!a.file.file) new java.util.jar.JarOutputStream(new FileOutputStream(a.file)).close(); a.artifactHandler = jarHandler }
    new File(out, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { extraJars << [a, it] }
    File res = new File(out, 'res')
    if (pkg && (res.list()?.length ?: 0) > 0) libs << [name: out.name, pkg: pkg, res: res, stamp: aarPath]
    else if (pkg && new File(out, 'R.txt').with { file && length() > 0 }) libs << [name: out.name, pkg: pkg, res: null, stamp: aarPath]
}
// jars inside AARs (libs/*.jar): add as extra artifacts with the AAR's scope
extraJars.each { pair ->
    def (a, File jar) = pair
    def x = new org.apache.maven.artifact.DefaultArtifact(a.groupId, a.artifactId + '-' + jar.name.replace('.jar', ''),
            a.version, a.scope, 'jar', null, jarHandler)
    x.file = jar
    project.artifacts << x
}

// ---------- 2. filter library res for aapt v1 ----------
// framework resources aapt may link against, as "type/name"
File fwList = new File(target, "aar-res/framework-${frameworkApk.name}-${frameworkApk.length()}.txt")
if (!fwList.file) {
    fwList.parentFile.mkdirs()
    def p = [aapt, 'dump', 'resources', frameworkApk.path].execute()
    def sb = new StringBuilder(); p.waitForProcessOutput(sb, new StringBuilder())
    def names = new TreeSet<String>()
    (sb =~ /spec resource 0x[0-9a-f]+ android:([a-z]+\/[^:\s]+):/).each { names << it[1] }
    fwList.text = names.join('\n')
}
Set<String> fw = new HashSet<>(fwList.readLines())
def known = { String type, String name -> fw.contains(type + '/' + name) }
// value to stand in for a reference to a framework resource that this framework APK lacks
def placeholder = [color: '#00000000', dimen: '0dp', string: '', integer: '0', bool: 'false', fraction: '0%']
def unknownRef = ~/([@?])android:(?:([a-z]+)\/)?([A-Za-z0-9_.]+)/
def isUnknownRef = { java.util.regex.Matcher m ->
    String type = m.group(2) ?: 'attr'
    if (m.group(1) == '?' ) type = 'attr'
    !known(type, m.group(3))
}
def macros = [:]        // name -> value (aapt2-only <macro>)
def placeholderAttrs = new TreeSet<String>()
def dimenFractions = new TreeSet<String>()
int version = 11         // bump when the filter changes, to redo the filtered copies

def filterValues = { String text ->
    text = text.replaceAll(/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/) { all, n, v -> macros[n] = v.trim(); '' }
    text = text.replaceAll(/(?s)<overlayable\b.*?<\/overlayable>/, '')
    // <dimen name="x">30%</dimen>: aapt v1 allows no fraction in a dimen. Keep the value as
    // fraction/x (refs are rewritten below) and a 0dp dimen/x so that R.dimen.x still exists
    text = text.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*<\/dimen>/) { all, n, v ->
        dimenFractions << n; "<fraction name=\"${n}\">${v}</fraction><dimen name=\"${n}\">0dp</dimen>"
    }
    // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
    text = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
    text = text.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
    text = text.replaceAll(/(?s)<overlayable\b[^>]*\/>/, '')
    text = text.replaceAll(/(?s)<staging-public-group\b.*?<\/staging-public-group>/, '')
    // <attr name="android:X"/> in a declare-styleable, X unknown: keep the styleable index under a
    // local attr android_X, so R.styleable.Foo_android_X still exists for the library classes
    // (a format="…" on such a reference is a redefinition for aapt v1: dropped)
    text = text.replaceAll(/<attr\s+[^>]*?name="android:([A-Za-z0-9_]+)"[^>]*?\/>/) { all, n ->
        if (known('attr', n)) return "<attr name=\"android:${n}\"/>"
        placeholderAttrs << n; "<attr name=\"android_${n}\"/>"
    }
    // <item name="android:X"> with X unknown: drop the item
    text = text.replaceAll(/(?s)<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(?:\/>|>.*?<\/item>)/) { all, n ->
        known('attr', n) ? all : ''
    }
    // items whose value points at an unknown framework resource: drop them
    text = text.replaceAll(/(?s)<item\b[^>]*>\s*([@?]android:[^<\s]+)\s*<\/item>/) { all, ref ->
        def m = unknownRef.matcher(ref); (m.find() && isUnknownRef(m)) ? '' : all
    }
    // plain resources (<color name="x">@android:color/system_...</color>): neutral value, name kept
    text = text.replaceAll(/(?s)<(color|dimen|string|integer|bool|fraction)(\s+name="[^"]+"[^>]*)>\s*([@?]android:[^<\s]+)\s*<\/\1>/) { all, t, attrs, ref ->
        def m = unknownRef.matcher(ref); (m.find() && isUnknownRef(m)) ? "<${t}${attrs}>${placeholder[t]}</${t}>" : all
    }
    text
}
def domFactory = DocumentBuilderFactory.newInstance(); domFactory.namespaceAware = true
String AAPT_NS = 'http://schemas.android.com/aapt', ANDROID_NS = 'http://schemas.android.com/apk/res/android'
def rootTypeDir = { String tag -> // where aapt2 would put an inline <aapt:attr> child
    switch (tag) {
        case ['objectAnimator', 'animator', 'set', 'propertyValuesHolder']: return 'animator'
        case ['gradient', 'selector']: return 'color'
        case ['pathInterpolator', 'linearInterpolator', 'accelerateInterpolator', 'decelerateInterpolator']: return 'interpolator'
        default: return 'drawable'
    }
}
def filterXml // (File src, File dest, File resOut, String baseName)
filterXml = { String text, File resOut, String baseName ->
    // inline <aapt:attr name="android:drawable"><vector…/></aapt:attr>: write the child to its own
    // file and point the parent's attribute at it, as aapt2 does
    if (text.contains(AAPT_NS)) {
        def doc = domFactory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes('UTF-8')))
        int n = 0
        def inl = doc.getElementsByTagNameNS(AAPT_NS, 'attr')
        while (inl.length > 0) {
            def el = inl.item(inl.length - 1)            // innermost last: no nesting left below it
            def child = (0..<el.childNodes.length).collect { el.childNodes.item(it) }.find { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE }
            String attrName = el.getAttribute('name')
            def parent = el.parentNode
            String dir = rootTypeDir(child.localName)
            String name = "${baseName}__${n++}"
            def sub = domFactory.newDocumentBuilder().newDocument()
            sub.appendChild(sub.importNode(child, true))
            def sw = new StringWriter()
            def tf = TransformerFactory.newInstance().newTransformer()
            tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, 'yes')
            tf.transform(new DOMSource(sub), new StreamResult(sw))
            File f = new File(resOut, "${dir}/${name}.xml"); f.parentFile.mkdirs()
            f.setText(filterXml(sw.toString(), resOut, name) as String, 'UTF-8')
            if (attrName.startsWith('android:')) parent.setAttributeNS(ANDROID_NS, attrName, "@${dir}/${name}")
            else parent.setAttribute(attrName, "@${dir}/${name}")
            parent.removeChild(el)
        }
        def sw = new StringWriter()
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw))
        text = sw.toString()
    }
    // aapt v1 wants @+id/ on a forward reference to an id declared later in the file
    text = text.replaceAll(/="@id\//, '="@+id/')
    // android:X="…" with X unknown, or with a value that points at an unknown framework resource
    text = text.replaceAll(/\sandroid:([A-Za-z0-9_]+)\s*=\s*"([^"]*)"/) { all, n, v ->
        if (!known('attr', n)) return ''
        def m = unknownRef.matcher(v); (m.find() && isUnknownRef(m)) ? '' : all
    }
    text = text.replaceAll(/\s(?:app|[a-z]+):([A-Za-z0-9_]+)\s*=\s*"([@?]android:[^"]*)"/) { all, n, v ->
        def m = unknownRef.matcher(v); (m.find() && isUnknownRef(m)) ? '' : all
    }
    text
}
// aapt v1 has no 'navigation' resource type (aapt2 added it): graphs go to xml/, @navigation/ refs
// become @xml/, and R.navigation is added to the generated R classes afterwards
def navNames = new TreeSet<String>()
def copyRes = { File src, File dest ->
    src.eachDir { dir ->
        boolean nav = dir.name == 'navigation' || dir.name.startsWith('navigation-')
        String dname = nav ? dir.name.replaceFirst('^navigation', 'xml') : dir.name
        dir.eachFile { f ->
            File d = new File(dest, "${dname}/${f.name}")
            d.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { d.bytes = f.bytes; return }
            if (nav) navNames << (f.name - '.xml')
            String text = f.getText('UTF-8').replace('@navigation/', '@xml/')
            text = dir.name.startsWith('values') ? filterValues(text) : filterXml(text, dest, f.name - '.xml')
            d.setText(text, 'UTF-8')
        }
    }
}
File resRoot = new File(target, 'aar-res')
def filtered = []
libs.findAll { it.res }.each { lib ->
    File out = new File(resRoot, lib.name)
    File stamp = new File(out, '.filtered-from')
    String key = "${lib.stamp} v${version} fw=${frameworkApk.length()}"
    File macroFile = new File(out, '.macros'), attrFile = new File(out, '.placeholder-attrs')
    if (!stamp.file || stamp.text != key) {
        out.deleteDir(); out.mkdirs()
        def localMacros = [:]; def before = macros.clone(); def beforeAttrs = new TreeSet(placeholderAttrs)
        copyRes(lib.res, new File(out, 'res'))
        new File(out, '.navigation').text = navNames.join('\n')
        new File(out, '.dimen-fractions').text = dimenFractions.join('\n')
        macroFile.text = (macros - before).collect { k, v -> "${k}\t${v}" }.join('\n')
        attrFile.text = (placeholderAttrs - beforeAttrs).join('\n')
        stamp.text = key
    } else {
        macroFile.readLines().findAll { it }.each { def (k, v) = it.split('\t', 2); macros[k] = v }
        attrFile.readLines().findAll { it }.each { placeholderAttrs << it }
        new File(out, '.navigation').with { if (it.file) it.readLines().findAll { it }.each { navNames << it } }
        new File(out, '.dimen-fractions').with { if (it.file) it.readLines().findAll { it }.each { dimenFractions << it } }
    }
    filtered << [pkg: lib.pkg, res: new File(out, 'res')]
}
File appResOut = new File(resRoot, 'app/res')
appResOut.parentFile.deleteDir()
if (appRes.directory) copyRes(appRes, appResOut)
// @macro/x references (aapt2 only): substitute the macro's value (macros may name other macros)
if (macros || dimenFractions) {
    def resolve; resolve = { String v, int depth ->
        if (depth > 10) return v
        v = v.replaceAll(/@dimen\/([A-Za-z0-9_.]+)/) { all, n -> dimenFractions.contains(n) ? "@fraction/${n}" : all }
        v.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? resolve(macros[n], depth + 1) : all }
    }
    (filtered*.res + [appResOut]).findAll { it.directory }.each { File dir ->
        dir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.name.endsWith('.xml')) return
            String t = f.getText('UTF-8')
            if (t.contains('@macro/') || t.contains('@dimen/')) { String r = resolve(t, 0); if (r != t) f.setText(r, 'UTF-8') }
        }
    }
}
// local stand-ins for framework attrs that this framework APK lacks
File extraRes = new File(resRoot, 'placeholders/res/values'); extraRes.mkdirs()
new File(extraRes, 'placeholder_attrs.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        placeholderAttrs.collect { "    <attr name=\"android_${it}\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>" }.join('\n') +
        '\n</resources>\n'

// ---------- 3a. manifest merge (the part a Robolectric test needs) ----------
// application components, <meta-data> and <uses-permission> of every AAR manifest are added to the
// app's; a component declared twice (androidx.startup.InitializationProvider) gets the union of its
// children; ${applicationId} and relative class names are expanded; tools:* and <queries> dropped.
String TOOLS_NS = 'http://schemas.android.com/tools'
def parseXml = { File f -> domFactory.newDocumentBuilder().parse(f) }
def appDoc = parseXml(manifest)
String appPackage = appDoc.documentElement.getAttribute('package')
def appApp = appDoc.getElementsByTagName('application').item(0)
def nameOf = { el -> el.getAttributeNS(ANDROID_NS, 'name') }
def elems = { node, String tag = null -> (0..<node.childNodes.length).collect { node.childNodes.item(it) }
        .findAll { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE && (tag == null || it.tagName == tag) } }
def cleanUp
cleanUp = { el, String libPkg ->
    def attrs = el.attributes
    for (int i = attrs.length - 1; i >= 0; i--) {
        def at = attrs.item(i)
        if (at.namespaceURI == TOOLS_NS || at.name == 'xmlns:tools') { el.removeAttributeNode(at); continue }
        String v = at.value.replace('${applicationId}', appPackage)
        if (at.namespaceURI == ANDROID_NS && at.localName == 'name' && v.startsWith('.') && el.tagName != 'meta-data') v = libPkg + v
        at.value = v
    }
    elems(el).each { if (it.tagName == 'queries') el.removeChild(it) else cleanUp(it, libPkg) }
}
libManifests.each { lm ->
    def doc = parseXml(lm.file)
    def root = doc.documentElement
    elems(root, 'uses-permission').each { up ->
        if (up.getAttributeNS(TOOLS_NS, 'node') == 'remove') return
        if (!elems(appDoc.documentElement, 'uses-permission').any { nameOf(it) == nameOf(up) }) {
            def n = appDoc.importNode(up, true); cleanUp(n, lm.pkg); appDoc.documentElement.insertBefore(n, appApp)
        }
    }
    def libApp = elems(root, 'application')[0]
    if (!libApp) return
    elems(libApp).each { c ->
        if (c.getAttributeNS(TOOLS_NS, 'node') == 'remove') return
        def n = appDoc.importNode(c, true); cleanUp(n, lm.pkg)
        def existing = elems(appApp, n.tagName).find { nameOf(it) == nameOf(n) }
        if (existing == null) { appApp.appendChild(n); return }
        elems(n).each { cc -> if (!elems(existing, cc.tagName).any { nameOf(it) == nameOf(cc) }) existing.appendChild(cc.cloneNode(true)) }
    }
}
// the app's own entries marked tools:node="remove" keep the library's entry of that name out (above)
// and go themselves; the app's other tools:* attributes go too
def appElems = appDoc.getElementsByTagName('*')
(0..<appElems.length).collect { appElems.item(it) }.each { el ->
    if (el.getAttributeNS(TOOLS_NS, 'node') == 'remove') { el.parentNode.removeChild(el); return }
    def attrs = el.attributes
    for (int i = attrs.length - 1; i >= 0; i--) { def at = attrs.item(i); if (at.namespaceURI == TOOLS_NS || at.name == 'xmlns:tools') el.removeAttributeNode(at) }
}
File mergedManifest = new File(target, 'AndroidManifest.xml')
def mtf = TransformerFactory.newInstance().newTransformer()
mtf.setOutputProperty(OutputKeys.INDENT, 'yes')
def msw = new StringWriter(); mtf.transform(new DOMSource(appDoc), new StreamResult(msw))
if (!mergedManifest.file || mergedManifest.getText('UTF-8') != msw.toString()) mergedManifest.setText(msw.toString(), 'UTF-8')
manifest = mergedManifest

// ---------- 3. aapt v1 ----------
def appPkg = (manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
def extraPkgs = (libs*.pkg as LinkedHashSet) - appPkg
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--no-crunch',
           '-M', manifest.path, '-I', frameworkApk.path,
           '-J', genDir.path, '-F', apk.path, '--output-text-symbols', target.path,
           '--min-sdk-version', minSdk, '--target-sdk-version', targetSdk]
if (appResOut.directory) cmd += ['-S', appResOut.path]
filtered.each { cmd += ['-S', it.res.path] }
cmd += ['-S', extraRes.parentFile.path]
// assets: the app's, then those of every AAR (first one wins), as AGP merges them into the APK
File mergedAssets = new File(target, 'merged-assets')
mergedAssets.deleteDir()
([appAssets] + project.artifacts.findAll { it.type == 'aar' }.collect { new File(target, "aar/${it.groupId}_${it.artifactId}/assets") }).each { File src ->
    if (!src.directory) return
    src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        File d = new File(mergedAssets, src.toPath().relativize(f.toPath()).toString())
        if (!d.exists()) { d.parentFile.mkdirs(); d.bytes = f.bytes }
    }
}
if (mergedAssets.directory) cmd += ['-A', mergedAssets.path]
def digest = MessageDigest.getInstance('SHA-256')
digest.update(cmd.join(' ').bytes)
libs.each { digest.update("${it.name}:${it.stamp}".bytes) }           // library versions
if (mergedAssets.directory) mergedAssets.eachFileRecurse { digest.update("${it.path}:${it.length()}".bytes) }
([manifest] + (appRes.directory ? appRes.listFiles().toList() : [])).each { d ->
    (d.directory ? d.listFiles().toList() : [d]).each { digest.update("${it.path}:${it.lastModified()}:${it.length()}".bytes) }
}
String hash = digest.digest().encodeHex().toString()
File aaptStamp = new File(target, 'resources.ap_.inputs')
if (!apk.file || !aaptStamp.file || aaptStamp.text != hash || !genDir.directory) {
    genDir.deleteDir(); genDir.mkdirs()
    def proc = cmd.execute()
    def outS = new StringBuilder(), errS = new StringBuilder()
    proc.waitForProcessOutput(outS, errS)
    int rc = proc.exitValue()
    if (rc != 0) {
        log.error(outS.toString() + errS.toString())
        throw new IllegalStateException("aapt failed (exit ${rc}): ${cmd.join(' ')}")
    }
    if (errS.toString().trim()) log.debug(errS.toString())
    // R for every library package, as AGP does: only the symbols in the AAR's R.txt, with the
    // app's final ids (aapt's --extra-packages would copy all 8k symbols with javadoc into each,
    // ~200 MB of R.java for 75 AARs)
    def app = [:]
    new File(target, 'R.txt').eachLine { l -> def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/; if (m.matches()) app["${m.group(2)}/${m.group(3)}"] = m.group(4) }
    int missing = 0
    libs.groupBy { it.pkg }.each { pkg, ls ->
        if (pkg == appPkg) return
        def byType = new TreeMap<String, TreeMap<String, String>>()
        ls.each { lib ->
            File rtxt = new File(target, "aar/${lib.name}/R.txt")
            if (!rtxt.file) return
            rtxt.eachLine { l ->
                def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
                if (!m.matches()) return
                String kind = m.group(1), type = m.group(2), name = m.group(3)
                String v = app["${type}/${name}"]
                if (v == null) { missing++; v = kind == 'int' ? '0' : '{ }' }
                byType.computeIfAbsent(type) { new TreeMap() }[name] = "public static ${kind} ${name} = ${v};"
            }
        }
        File f = new File(genDir, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
        f.text = "package ${pkg};\n\npublic final class R {\n" + byType.collect { t, fields ->
            "  public static final class ${t} {\n" + fields.values().collect { "    ${it}\n" }.join('') + '  }\n'
        }.join('') + '}\n'
    }
    // the project's own packages that use their R unimported get the app's R under their name
    File appR = new File(genDir, appPkg.replace('.', '/') + '/R.java')
    words('android.ownPackages').each { pkg ->
        File f = new File(genDir, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
        f.text = appR.text.replaceFirst(/package [\w.]+;/, "package ${pkg};")
    }
    if (missing) log.warn("android-res: ${missing} library R.txt symbols are not in the linked resources (left as 0)")
    if (navNames) {
        def ids = [:]
        new File(target, 'R.txt').eachLine { l -> def m = l =~ /^int xml (\S+) (\S+)$/; if (m.find() && navNames.contains(m.group(1))) ids[m.group(1)] = m.group(2) }
        String cls = '  public static final class navigation {\n' + ids.collect { k, v -> "    public static final int ${k} = ${v};\n" }.join('') + '  }\n'
        genDir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (f.name != 'R.java') return
            String t = f.text; int i = t.lastIndexOf('}'); f.text = t.substring(0, i) + cls + '}\n'
        }
    }
    aaptStamp.text = hash
}
project.addCompileSourceRoot(genDir.path)

// ---------- 4. Robolectric's build-system API ----------
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\n" +
        "android_resource_apk=${apk.absolutePath}\n" +
        "android_custom_package=${appPkg}\n"
log.info("android-res: ${project.artifacts.count { it.type == 'aar' }} AARs on the class path, ${filtered.size()} with res, R for ${extraPkgs.size() + 1} packages, ${System.currentTimeMillis() - t0} ms")

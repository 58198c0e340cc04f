package com.jetbrains.codeWithMe.certs;

import com.intellij.ide.h.W.qz;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stuff to decode signed JSON documents
 */
public class EncodedJsonDocument {

    private final Map<String, JsonElement> root;

    private static final String EMPTY = "";

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Decodes the string table used by decryptString
    static {
        String[] strings = new String[24];
        int count = 0;
        String blob = "K\u00ddb\u0016\u00b8\u0099\u00fa\u00a3\u00da\"\u00bf\u0093\u00ea\u00a4\u0007 ~\u00fa\u00ae_Z\u001d\u001d\u00b9\u0011\u00af`4\u00ca\u00cf\u00d3wB\u00aaDv\u00abe\u00f3\u00c7Y\u00f0\u000f\u009dnF\u00e4\u0000\u00a8,\\\u001b\u00d8\u00d1\u00a9\u00a2w\u0095(\u00fb\u008f\u00f3\u00df!m~\u0012K\u00ae\u00ef\u0086\u00c9oos\u00b5\u00b5\u00b8[\u0006P\u00b2\u00d9\u0080\u00be3";
        int blobLength = "K\u00ddb\u0016\u00b8\u0099\u00fa\u00a3\u00da\"\u00bf\u0093\u00ea\u00a4\u0007 ~\u00fa\u00ae_Z\u001d\u001d\u00b9\u0011\u00af`4\u00ca\u00cf\u00d3wB\u00aaDv\u00abe\u00f3\u00c7Y\u00f0\u000f\u009dnF\u00e4\u0000\u00a8,\\\u001b\u00d8\u00d1\u00a9\u00a2w\u0095(\u00fb\u008f\u00f3\u00df!m~\u0012K\u00ae\u00ef\u0086\u00c9oos\u00b5\u00b5\u00b8[\u0006P\u00b2\u00d9\u0080\u00be3".length();
        int segmentLength = '\u0015';
        int offset = -1;
        int key = 125;
        boolean lastBlob = false;
        while (true) {
            offset++;
            char[] chars = blob.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += segmentLength) < blobLength) {
                segmentLength = blob.charAt(offset);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "6f[\u0012?@\u00d8\u00d7\u001ei\u009d\u00147\u00a1\u00bej\u0006\u00fe\u008b\u00b8\u00dd\ro\u00cd\u00ed\u00be\u0018\u00f7\u00c7^\u00e7*\u0007\u008c;\u0093\u00bem5\u00fd\u0005\u00b0\u00a34\u0080\u008a\u0008\u00ccI\u001d\u00be\u00e3\u0097\u009a7\u0002<\u0096\u0008\u0088D]\\[\u00c2j\u009d\u0007UC\u0004\u00dd\u009a\u0094\u00a5\u0004B;\u00c4 \u0007\u0012\u0083\u00d8\u00ac\u00b3\u00d02\u0009Cm\u0084\u0086\u0083\u00ff\u00ab\u00a5Y\u0006\u0003\u00b6_\u00c4\\\u00dd\u0004\u00b6\u00c1Mr\u0005n\u0011H~p\u0008\u00995\u00f0\u0083\u00e3\u00b5\u00b7q\u00093%\u00cf\u001aT'y\u00b3\u0015\u0004\u0014\u00edOO\u0005\u00b5?\rB\u0019\u0009\u0016\u00a1Sa\u00e2\u00f5S\u00c6E\u0006\u00b8\u00a2(\u0093\u00ab\u0001";
            blobLength = "6f[\u0012?@\u00d8\u00d7\u001ei\u009d\u00147\u00a1\u00bej\u0006\u00fe\u008b\u00b8\u00dd\ro\u00cd\u00ed\u00be\u0018\u00f7\u00c7^\u00e7*\u0007\u008c;\u0093\u00bem5\u00fd\u0005\u00b0\u00a34\u0080\u008a\u0008\u00ccI\u001d\u00be\u00e3\u0097\u009a7\u0002<\u0096\u0008\u0088D]\\[\u00c2j\u009d\u0007UC\u0004\u00dd\u009a\u0094\u00a5\u0004B;\u00c4 \u0007\u0012\u0083\u00d8\u00ac\u00b3\u00d02\u0009Cm\u0084\u0086\u0083\u00ff\u00ab\u00a5Y\u0006\u0003\u00b6_\u00c4\\\u00dd\u0004\u00b6\u00c1Mr\u0005n\u0011H~p\u0008\u00995\u00f0\u0083\u00e3\u00b5\u00b7q\u00093%\u00cf\u001aT'y\u00b3\u0015\u0004\u0014\u00edOO\u0005\u00b5?\rB\u0019\u0009\u0016\u00a1Sa\u00e2\u00f5S\u00c6E\u0006\u00b8\u00a2(\u0093\u00ab\u0001".length();
            segmentLength = '\u000b';
            offset = -1;
            key = 101;
            lastBlob = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[24];
    }

    private static final CertificateChainValidator primaryCodec =
            (CertificateChainValidator) invoke(null, qz.d(), -2214958463303114499L, 98246133801664L);

    private static final CertificateChainValidator fallbackCodec =
            (CertificateChainValidator) invoke(null, qz.d(), -2215020436238928995L, 98246133801664L);

    private final String source;

    private static final Function<Map<String, JsonElement>, String> titleExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22880, 1243067880 + 22438, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> nameExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22881, 1243067880 + (char) -24182, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> pathExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22878, -1243067880 + -(char) -31036, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> idExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22879, -1243067880 + -(char) -18134, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> versionExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22876, -1243067880 - 22536, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, Boolean> enabledExtractor =
            (Function<Map<String, JsonElement>, Boolean>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22877, -1243067880 - 28703, (int) 98246133801664L)),
                    -2214828423856604415L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> typeExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22874, 1243067880 + (char) -14179, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> subtitleExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22875, 1243067880 + (char) -22118, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, Integer> countExtractor =
            (Function<Map<String, JsonElement>, Integer>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22872, -1243067880 - 24042, (int) 98246133801664L)),
                    -2214897155025718740L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, Boolean> activeExtractor =
            (Function<Map<String, JsonElement>, Boolean>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22873, -1243067880 + -(char) -32049, (int) 98246133801664L)),
                    -2214828423856604415L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> tagsExtractor =
            (Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22870, -1243067880 + -(char) -15716, (int) 98246133801664L)),
                    -2214649484740926496L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> labelExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22871, -1243067880 + -(char) -27875, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, LocalDate> startDateExtractor =
            (Function<Map<String, JsonElement>, LocalDate>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22868, -1243067880 - 22630, (int) 98246133801664L)),
                    -2214738385702352211L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, LocalDate> endDateExtractor =
            (Function<Map<String, JsonElement>, LocalDate>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22869, -1243067880 + -(char) -17032, (int) 98246133801664L)),
                    -2214738385702352211L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, Boolean> flagExtractor =
            (Function<Map<String, JsonElement>, Boolean>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22866, 1243067880 + 31952, (int) 98246133801664L)),
                    -2214828423856604415L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> entryExtractor =
            (Function<Map<String, JsonElement>, Map<String, JsonElement>>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22867, -1243067880 - 21928, (int) 98246133801664L),
                            (Function<JsonElement, Map>) it -> {
                                String guard = SignatureKeyHolder.controlToken();
                                if (guard != null && !(it instanceof JsonObject)) {
                                    return Collections.emptyMap();
                                }
                                return (JsonObject) it;
                            }),
                    -2215174849581382970L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> descriptionExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22882, -1243067880 - 32100, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> createdExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22864, 1243067880 + (char) -20180, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    private static final Function<Map<String, JsonElement>, String> ownerExtractor =
            (Function<Map<String, JsonElement>, String>) invoke(null,
                    qz.a(decryptString(-1243067880 + -(char) -22865, 1243067880 + 30516, (int) 98246133801664L)),
                    -2215297748588493676L, 98246133801664L);

    public EncodedJsonDocument(String source) throws Exception {
        this(source, false);
    }

    public EncodedJsonDocument(String source, boolean fb) throws Exception {
        long seed = 46129372932050L;
        String guard = SignatureKeyHolder.controlToken();
        this.source = source;
        String[] split = source.split("-");
        if (split.length != 4) {
            throw new DocumentException(decryptString(1424206620 - 17584, -1424206620 - -25603, (int) seed));
        }

        Json json = Json.Default;
        String decrypted = (String) invoke(null, qz.a(split[1], split[2], split[3], fb), 2641528717423448467L, seed);
        JsonElement jsonElement = json.parseToJsonElement(decrypted);
        boolean valid = jsonElement instanceof JsonObject;
        if (guard == null) {
            this.root = null;
        } else {
            if (!valid) {
                throw new DocumentException(decryptString(1424206620 - 17583, -1424206620 - -(char) -24914, (int) seed));
            }

            this.root = (JsonObject) jsonElement;
            valid = split[0].equals((String) invoke(this, qz.d(), 2641623202103398616L, seed));
        }

        if (!valid) {
            throw new DocumentException(decryptString(1424206620 - 17582, -1424206620 - -(char) -31776, (int) seed));
        }
    }

    public static EncodedJsonDocument findMatching(String document, Iterable<String> idCandidates) {
        String guard = SignatureKeyHolder.controlToken();
        try {
            if (document != null) {
                var requested = (HashSet<String>) invoke(null, qz.a(idCandidates, new HashSet<String>()),
                        -8633829373529303158L, 82064756018005L);
                if (!requested.isEmpty()) {
                    EncodedJsonDocument d = new EncodedJsonDocument(document);
                    for (var id : (Iterable<String>) invoke(d, qz.d(), -8633954226710334166L, 82064756018005L)) {
                        if (guard == null) {
                            return null;
                        }

                        if (requested.contains(id)) {
                            return d;
                        }
                    }
                }
            }
            return null;
        } catch (Exception ignore) {
            return null;
        }
    }

    public String getSource() {
        return (String) read(-3360641760053355247L, 44453895852583L, this);
    }

    @Nullable
    public String getTitle() {
        return (String) ((Function) read(5288345368035516309L, 18244554279448L, null)).apply((Map) read(5288391299004400196L, 18244554279448L, this));
    }

    @Nullable
    public String getSubtitle() {
        return (String) ((Function) read(-5073567584826805453L, 95844491246315L, null)).apply((Map) read(-5073476081418538313L, 95844491246315L, this));
    }

    @Nullable
    public String getPath() {
        return (String) ((Function) read(2381772543460048559L, 132768746644081L, null)).apply((Map) read(2381642831069112877L, 132768746644081L, this));
    }

    @Nullable
    public String getName() {
        return (String) ((Function) read(7529997934751171119L, 35912559717123L, null)).apply((Map) read(7529758956476736351L, 35912559717123L, this));
    }

    @Nullable
    public String getVersion() {
        return (String) ((Function) read(-258058004478444611L, 65919619038998L, null)).apply((Map) read(-258384416664438966L, 65919619038998L, this));
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(((Function) read(-5404316650562727307L, 120428901283453L, null)).apply((Map) read(-5403933837273039327L, 120428901283453L, this)));
    }

    public boolean isActive() {
        return Boolean.TRUE.equals(((Function) read(5876507105411812228L, 33300126126832L, null)).apply((Map) read(5876121094593813164L, 33300126126832L, this)));
    }

    @Nullable
    public String getCreated() {
        return (String) ((Function) read(5635108214685098528L, 50784344886606L, null)).apply((Map) read(5634598492687533330L, 50784344886606L, this));
    }

    @Nullable
    public String getType() {
        return (String) ((Function) read(1805992758189598052L, 40507099650670L, null)).apply((Map) read(1806532370670080562L, 40507099650670L, this));
    }

    public int getCount() {
        String guard = SignatureKeyHolder.controlToken();
        Integer res = (Integer) ((Function) read(-1322263621761823089L, 29600599633624L, null)).apply((Map) read(-1322886614720436604L, 29600599633624L, this));
        return guard != null ? res == null ? 0 : res : res;
    }

    @NotNull
    public Iterable<String> getTags() {
        Object labels = invoke(null, qz.a((Iterable) ((Function) read(-7532104505170078877L, 15219257021446L, null))
                        .apply((Map) read(-7531638576683328422L, 15219257021446L, this)), read(-7532025262893950540L, 15219257021446L, null)),
                -7531947730832221464L, 15219257021446L);
        return (Iterable<String>) invoke(null, qz.a(labels, (Predicate<String>) Objects::nonNull),
                -7531899189066526065L, 15219257021446L);
    }

    @Nullable
    public LocalDate getDate(String key) {
        Function function = (Function) read(8431503878063487654L, 43013094143613L, null);
        Map entry = (Map) invoke(this, qz.a(key), 8431535332826056282L, 43013094143613L);
        return (LocalDate) function.apply(entry);
    }

    @Nullable
    public LocalDate getDeadline(String key) {
        Function function = (Function) read(-1636193289516965376L, 31732962290379L, null);
        Map entry = (Map) invoke(this, qz.a(key), -1606395884839167252L, 31732962290379L);
        return (LocalDate) function.apply(entry);
    }

    public boolean hasFlag(String key) {
        Boolean expected = Boolean.TRUE;
        Function function = (Function) read(6024458969946923594L, 74702136234011L, null);
        Map entry = (Map) invoke(this, qz.a(key), 6009121698014142524L, 74702136234011L);
        return expected.equals(function.apply(entry));
    }

    public boolean isExpired(String key) {
        String guard = SignatureKeyHolder.controlToken();
        Map<String, JsonElement> entry = (Map) invoke(this, qz.a(key), -3234758993823850429L, 35721969913956L);
        Object value;
        if (guard == null) {
            value = entry;
        } else if (entry.isEmpty()) {
            return true;
        } else {
            value = ((Function) read(-3178364318067156817L, 35721969913956L, null)).apply(entry);
        }

        LocalDate expires = (LocalDate) value;
        LocalDate now;
        if (guard == null) {
            now = expires;
        } else if (expires == null) {
            return false;
        } else {
            now = LocalDate.now();
        }

        boolean expired = expires.isBefore(now);
        if (guard == null) {
            return expired;
        }

        if (!expired) {
            return false;
        }

        // the entry is only expired once the grace days have passed as well
        int graceDays = (Integer) invoke(this, qz.d(), -3178265016330520373L, 35721969913956L);
        return expires.plusDays(1 + graceDays).isBefore(now);
    }

    public int getIntValue(String entryKey) {
        String guard = SignatureKeyHolder.controlToken();
        try {
            String val = (String) invoke(this, qz.a(entryKey, decryptString(1117764960 - (char) -4494, 1117633890 + (char) -12271, (int) 37848369499987L)),
                    -8299847812268186081L, 37848369499987L);
            return Integer.parseInt(guard != null ? val != null ? val : EMPTY : val);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Nullable
    public Boolean getBooleanValue(String entryKey) {
        Map<String, JsonElement> entry = (Map) ((Function) read(6267250307684713347L, 113769108559225L, null))
                .apply((Map) invoke(this, qz.a(entryKey), 6198805560935032158L, 113769108559225L));
        String guard = SignatureKeyHolder.controlToken();
        String val = (String) ((Function) read(6266834907119038074L, 113769108559225L, null)).apply(entry);
        if (guard != null && val == null) {
            return null;
        }
        return Boolean.parseBoolean(val);
    }

    @Nullable
    public String getStringValue(String entryKey) {
        Map<String, JsonElement> entry = (Map) ((Function) read(7584556573518494779L, 30301734595265L, null))
                .apply((Map) invoke(this, qz.a(entryKey), 7619782875374852838L, 30301734595265L));
        String val = (String) ((Function) read(7584175577188460554L, 30301734595265L, null)).apply(entry);
        return val;
    }

    @Nullable
    public String resolveValue(String entryOrLinkKey, String linkKey) {
        String guard = SignatureKeyHolder.controlToken();
        Function extractor;
        String fieldName = decryptString(1547674560 - (char) -11285, 1547543490 + (char) -935, (int) 89585975463535L);
        if (guard != null && fieldName.equals(linkKey)) {
            extractor = (Function) read(-8219393537972925435L, 89585975463535L, null);
        } else {
            if (guard != null) {
                fieldName = linkKey;
            }
            extractor = (Function) invoke(null, qz.a(fieldName), -8219449408879564741L, 89585975463535L);
        }

        Function entryFunction = (Function) read(-8219200223450064747L, 89585975463535L, null);
        Map entry = (Map) invoke(this, qz.a(entryOrLinkKey), -8281940691634061752L, 89585975463535L);
        return (String) extractor.apply((Map) entryFunction.apply(entry));
    }

    @NotNull
    private Map<String, JsonElement> findEntry(String entryKey) {
        String guard = SignatureKeyHolder.controlToken();
        for (Map<String, JsonElement> item : (Iterable<Map<String, JsonElement>>) ((Function) read(-8836743657173696186L, 17016704894499L, null))
                .apply((Map) read(-8836277750162043265L, 17016704894499L, this))) {
            if (guard == null) {
                return item;
            }

            if (entryKey.equals(((Function) read(-8836664711274689647L, 17016704894499L, null)).apply(item))) {
                return item;
            }
        }

        return Collections.emptyMap();
    }

    private static String decrypt(String source, String expiredAuthKey, String key, boolean fallback) throws Exception {
        String guard = SignatureKeyHolder.controlToken();
        SignatureVerifier dek = new SignatureVerifier();
        CertificateChainValidator codec;
        if (fallback) {
            codec = (CertificateChainValidator) read(3520459958304157523L, 5781527802786L, null);
            if (guard == null) {
                codec = (CertificateChainValidator) read(3520500364164286646L, 5781527802786L, null);
            }
        } else {
            codec = (CertificateChainValidator) read(3520500364164286646L, 5781527802786L, null);
        }
        byte[] keyData = (byte[]) invoke(null, qz.a(key), 3520573164693649218L, 5781527802786L);
        SignatureKeyHolder k = (SignatureKeyHolder) invoke(codec, qz.a(keyData, Collections.emptySet(), false),
                3660677000199402540L, 5781527802786L);
        Object certificate = invoke(k, qz.d(), 3660789717264355196L, 5781527802786L);
        Object sigKey = invoke(certificate, qz.d(), 3515605843749963827L, 5781527802786L);
        invoke(dek, qz.a(sigKey), 3520645828600471797L, 5781527802786L);
        byte[] authKeyData = (byte[]) invoke(null, qz.a(source), 3520573164693649218L, 5781527802786L);
        invoke(dek, qz.a(authKeyData, 0, authKeyData.length), 3519568067102846921L, 5781527802786L);
        byte[] sig = (byte[]) invoke(null, qz.a(expiredAuthKey), 3520573164693649218L, 5781527802786L);
        boolean result = (Boolean) invoke(dek, qz.a(sig), 3519663698576048209L, 5781527802786L);
        if (result) {
            return new String(authKeyData, StandardCharsets.UTF_8);
        } else {
            throw new DocumentException(decryptString(501867030 - 28669, 501867030 - (char) -32077, (int) 5781527802786L));
        }
    }

    private static Function<Map<String, JsonElement>, Integer> integerField(String fieldName) {
        return (Function) invoke(null, qz.a(fieldName, (Function<JsonElement, Integer>) (value -> {
            String guard = SignatureKeyHolder.controlToken();
            if (guard != null && !(value instanceof JsonPrimitive)) {
                return null;
            }

            JsonPrimitive p = (JsonPrimitive) value;
            int number = p.isString() ? 1 : 0;
            if (guard == null) {
                return number;
            }

            if (number != 0) {
                return null;
            } else {
                try {
                    return Integer.parseInt(p.getContent());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        })), 2176107386821311927L, 89390250663345L);
    }

    private static Function<Map<String, JsonElement>, String> stringField(String fieldName) {
        return (Function) invoke(null, qz.a(fieldName, (Function<JsonElement, String>) (value -> {
            String guard = SignatureKeyHolder.controlToken();
            if (!(value instanceof JsonPrimitive)) {
                return null;
            }

            JsonPrimitive p = (JsonPrimitive) value;
            if (guard != null && !p.isString()) {
                return null;
            }

            return p.getContent();
        })), -8559253455332316493L, 47534799358645L);
    }

    private static Function<Map<String, JsonElement>, Boolean> booleanField(String fieldName) {
        return (Function) invoke(null, qz.a(fieldName, (Function<JsonElement, Boolean>) (value -> {
            String guard = SignatureKeyHolder.controlToken();
            if (guard != null && !(value instanceof JsonPrimitive)) {
                return null;
            }

            JsonPrimitive p = (JsonPrimitive) value;
            boolean isString = p.isString();
            if (guard == null) {
                return isString;
            }

            if (isString) {
                return null;
            } else {
                return Boolean.parseBoolean(p.getContent());
            }
        })), 1096760946776108220L, 67252454493370L);
    }

    private static Function<Map<String, JsonElement>, LocalDate> dateField(String fieldName) {
        return (Function) invoke(null, qz.a(fieldName, (Function<JsonElement, LocalDate>) (value -> {
            String guard = SignatureKeyHolder.controlToken();
            if (!(value instanceof JsonPrimitive)) {
                return null;
            }

            JsonPrimitive p = (JsonPrimitive) value;
            if (guard != null && !p.isString()) {
                return null;
            }

            return (LocalDate) invoke(null, qz.a(p.getContent()), 5404393419565023919L, 78072092182660L);
        })), 2619239437852821469L, 51726176233435L);
    }

    @Nullable
    public static LocalDate parseIsoDate(@NotNull String it) {
        try {
            return LocalDate.parse(it);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> arrayField(String fieldName) {
        return (Function) invoke(null, qz.a(fieldName, (Function<JsonElement, Iterable>) (value -> {
            String guard = SignatureKeyHolder.controlToken();
            if (guard != null && !(value instanceof JsonArray)) {
                return Collections.emptyList();
            }

            Object array = invoke(null, qz.a((JsonArray) value, (Function<JsonElement, JsonObject>) (it -> {
                String itemGuard = SignatureKeyHolder.controlToken();
                if (itemGuard != null && !(it instanceof JsonObject)) {
                    return null;
                }
                return (JsonObject) it;
            })), 7675336781686204181L, 121519613307387L);
            return (Iterable) invoke(null, qz.a(array, (Predicate<Map>) Objects::nonNull),
                    7675315487184121714L, 121519613307387L);
        })), 6514825620095580653L, 8852629903851L);
    }

    private static <T> Function<Map<String, JsonElement>, T> mappedField(String key, Function<JsonElement, T> valueMapper) {
        return (it) -> valueMapper.apply(it.get(key));
    }

    private static <T, R> List<R> map(Iterable<T> items, Function<T, R> mapper) {
        List<R> result = new ArrayList<>();
        for (T item : items) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    private static <T> List<T> filter(Iterable<T> items, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    // Looks up the member by its id and calls it, rethrowing what the member itself throws
    private static Object invoke(Object target, Object[] arguments, long id, long key) {
        Method method = qz.d(id, key);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    private static Object read(long id, long key, Object target) {
        try {
            return qz.c(id, key).get(target);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    private static String decryptString(int id, int mix, int key) {
        int index = (id ^ key ^ 0x41BE) & 0xFFFF;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift = 0;
            switch (chars[0] & 0xFF) {
            case 0:
                shift = 246;
                break;
            case 1:
                shift = 152;
                break;
            case 2:
                shift = 78;
                break;
            case 3:
                shift = 240;
                break;
            case 4:
                shift = 234;
                break;
            case 5:
                shift = 57;
                break;
            case 6:
                shift = 73;
                break;
            case 7:
                shift = 232;
                break;
            case 8:
                shift = 56;
                break;
            case 9:
                shift = 156;
                break;
            case 10:
                shift = 109;
                break;
            case 11:
                shift = 126;
                break;
            case 12:
                shift = 21;
                break;
            case 13:
                shift = 123;
                break;
            case 14:
                shift = 220;
                break;
            case 15:
                shift = 23;
                break;
            case 16:
                shift = 210;
                break;
            case 17:
                shift = 215;
                break;
            case 18:
                shift = 16;
                break;
            case 19:
                shift = 38;
                break;
            case 20:
                shift = 142;
                break;
            case 21:
                shift = 208;
                break;
            case 22:
                shift = 175;
                break;
            case 23:
                shift = 181;
                break;
            case 24:
                shift = 254;
                break;
            case 25:
                shift = 244;
                break;
            case 26:
                shift = 147;
                break;
            case 27:
                shift = 68;
                break;
            case 28:
                shift = 252;
                break;
            case 29:
                shift = 115;
                break;
            case 30:
                shift = 62;
                break;
            case 31:
                shift = 122;
                break;
            case 32:
                shift = 11;
                break;
            case 33:
                shift = 15;
                break;
            case 34:
                shift = 51;
                break;
            case 35:
                shift = 136;
                break;
            case 36:
                shift = 185;
                break;
            case 37:
                shift = 148;
                break;
            case 38:
                shift = 55;
                break;
            case 39:
                shift = 103;
                break;
            case 40:
                shift = 79;
                break;
            case 41:
                shift = 65;
                break;
            case 42:
                shift = 124;
                break;
            case 43:
                shift = 4;
                break;
            case 44:
                shift = 1;
                break;
            case 45:
                shift = 206;
                break;
            case 46:
                shift = 225;
                break;
            case 47:
                shift = 213;
                break;
            case 48:
                shift = 231;
                break;
            case 49:
                shift = 89;
                break;
            case 50:
                shift = 184;
                break;
            case 51:
                shift = 76;
                break;
            case 52:
                shift = 172;
                break;
            case 53:
                shift = 248;
                break;
            case 54:
                shift = 87;
                break;
            case 55:
                shift = 205;
                break;
            case 56:
                shift = 230;
                break;
            case 57:
                shift = 54;
                break;
            case 58:
                shift = 127;
                break;
            case 59:
                shift = 177;
                break;
            case 60:
                shift = 140;
                break;
            case 61:
                shift = 47;
                break;
            case 62:
                shift = 32;
                break;
            case 63:
                shift = 165;
                break;
            case 64:
                shift = 202;
                break;
            case 65:
                shift = 26;
                break;
            case 66:
                shift = 200;
                break;
            case 67:
                shift = 60;
                break;
            case 68:
                shift = 19;
                break;
            case 69:
                shift = 226;
                break;
            case 70:
                shift = 195;
                break;
            case 71:
                shift = 37;
                break;
            case 72:
                shift = 49;
                break;
            case 73:
                shift = 171;
                break;
            case 74:
                shift = 145;
                break;
            case 75:
                shift = 35;
                break;
            case 76:
                shift = 176;
                break;
            case 77:
                shift = 14;
                break;
            case 78:
                shift = 22;
                break;
            case 79:
                shift = 36;
                break;
            case 80:
                shift = 162;
                break;
            case 81:
                shift = 143;
                break;
            case 82:
                shift = 251;
                break;
            case 83:
                shift = 166;
                break;
            case 84:
                shift = 241;
                break;
            case 85:
                shift = 237;
                break;
            case 86:
                shift = 227;
                break;
            case 87:
                shift = 72;
                break;
            case 88:
                shift = 24;
                break;
            case 89:
                shift = 189;
                break;
            case 90:
                shift = 69;
                break;
            case 91:
                shift = 3;
                break;
            case 92:
                shift = 245;
                break;
            case 93:
                shift = 190;
                break;
            case 94:
                shift = 255;
                break;
            case 95:
                shift = 219;
                break;
            case 96:
                shift = 118;
                break;
            case 97:
                shift = 74;
                break;
            case 98:
                shift = 20;
                break;
            case 99:
                shift = 207;
                break;
            case 100:
                shift = 82;
                break;
            case 101:
                shift = 117;
                break;
            case 102:
                shift = 135;
                break;
            case 103:
                shift = 133;
                break;
            case 104:
                shift = 41;
                break;
            case 105:
                shift = 224;
                break;
            case 106:
                shift = 77;
                break;
            case 107:
                shift = 169;
                break;
            case 108:
                shift = 46;
                break;
            case 109:
                shift = 153;
                break;
            case 110:
                shift = 247;
                break;
            case 111:
                shift = 12;
                break;
            case 112:
                shift = 96;
                break;
            case 113:
                shift = 191;
                break;
            case 114:
                shift = 50;
                break;
            case 115:
                shift = 75;
                break;
            case 116:
                shift = 242;
                break;
            case 117:
                shift = 88;
                break;
            case 118:
                shift = 13;
                break;
            case 119:
                shift = 144;
                break;
            case 120:
                shift = 174;
                break;
            case 121:
                shift = 5;
                break;
            case 122:
                shift = 106;
                break;
            case 123:
                shift = 132;
                break;
            case 124:
                shift = 119;
                break;
            case 125:
                shift = 99;
                break;
            case 126:
                shift = 146;
                break;
            case 127:
                shift = 31;
                break;
            case 128:
                shift = 129;
                break;
            case 129:
                shift = 223;
                break;
            case 130:
                shift = 218;
                break;
            case 131:
                shift = 97;
                break;
            case 132:
                shift = 158;
                break;
            case 133:
                shift = 170;
                break;
            case 134:
                shift = 61;
                break;
            case 135:
                shift = 110;
                break;
            case 136:
                shift = 193;
                break;
            case 137:
                shift = 238;
                break;
            case 138:
                shift = 188;
                break;
            case 139:
                shift = 33;
                break;
            case 140:
                shift = 92;
                break;
            case 141:
                shift = 216;
                break;
            case 142:
                shift = 52;
                break;
            case 143:
                shift = 154;
                break;
            case 144:
                shift = 6;
                break;
            case 145:
                shift = 121;
                break;
            case 146:
                shift = 233;
                break;
            case 147:
                shift = 80;
                break;
            case 148:
                shift = 27;
                break;
            case 149:
                shift = 85;
                break;
            case 150:
                shift = 107;
                break;
            case 151:
                shift = 8;
                break;
            case 152:
                shift = 168;
                break;
            case 153:
                shift = 95;
                break;
            case 154:
                shift = 183;
                break;
            case 155:
                shift = 209;
                break;
            case 156:
                shift = 212;
                break;
            case 157:
                shift = 138;
                break;
            case 158:
                shift = 211;
                break;
            case 159:
                shift = 182;
                break;
            case 160:
                shift = 161;
                break;
            case 161:
                shift = 201;
                break;
            case 162:
                shift = 0;
                break;
            case 163:
                shift = 18;
                break;
            case 164:
                shift = 164;
                break;
            case 165:
                shift = 59;
                break;
            case 166:
                shift = 128;
                break;
            case 167:
                shift = 235;
                break;
            case 168:
                shift = 204;
                break;
            case 169:
                shift = 43;
                break;
            case 170:
                shift = 2;
                break;
            case 171:
                shift = 94;
                break;
            case 172:
                shift = 236;
                break;
            case 173:
                shift = 137;
                break;
            case 174:
                shift = 45;
                break;
            case 175:
                shift = 66;
                break;
            case 176:
                shift = 163;
                break;
            case 177:
                shift = 86;
                break;
            case 178:
                shift = 34;
                break;
            case 179:
                shift = 157;
                break;
            case 180:
                shift = 199;
                break;
            case 181:
                shift = 192;
                break;
            case 182:
                shift = 196;
                break;
            case 183:
                shift = 178;
                break;
            case 184:
                shift = 40;
                break;
            case 185:
                shift = 139;
                break;
            case 186:
                shift = 63;
                break;
            case 187:
                shift = 58;
                break;
            case 188:
                shift = 239;
                break;
            case 189:
                shift = 173;
                break;
            case 190:
                shift = 179;
                break;
            case 191:
                shift = 84;
                break;
            case 192:
                shift = 229;
                break;
            case 193:
                shift = 113;
                break;
            case 194:
                shift = 131;
                break;
            case 195:
                shift = 187;
                break;
            case 196:
                shift = 249;
                break;
            case 197:
                shift = 197;
                break;
            case 198:
                shift = 17;
                break;
            case 199:
                shift = 253;
                break;
            case 200:
                shift = 25;
                break;
            case 201:
                shift = 120;
                break;
            case 202:
                shift = 53;
                break;
            case 203:
                shift = 180;
                break;
            case 204:
                shift = 203;
                break;
            case 205:
                shift = 44;
                break;
            case 206:
                shift = 141;
                break;
            case 207:
                shift = 243;
                break;
            case 208:
                shift = 134;
                break;
            case 209:
                shift = 221;
                break;
            case 210:
                shift = 48;
                break;
            case 211:
                shift = 7;
                break;
            case 212:
                shift = 101;
                break;
            case 213:
                shift = 112;
                break;
            case 214:
                shift = 39;
                break;
            case 215:
                shift = 9;
                break;
            case 216:
                shift = 42;
                break;
            case 217:
                shift = 155;
                break;
            case 218:
                shift = 108;
                break;
            case 219:
                shift = 194;
                break;
            case 220:
                shift = 198;
                break;
            case 221:
                shift = 151;
                break;
            case 222:
                shift = 186;
                break;
            case 223:
                shift = 111;
                break;
            case 224:
                shift = 64;
                break;
            case 225:
                shift = 67;
                break;
            case 226:
                shift = 102;
                break;
            case 227:
                shift = 214;
                break;
            case 228:
                shift = 228;
                break;
            case 229:
                shift = 71;
                break;
            case 230:
                shift = 10;
                break;
            case 231:
                shift = 114;
                break;
            case 232:
                shift = 150;
                break;
            case 233:
                shift = 217;
                break;
            case 234:
                shift = 104;
                break;
            case 235:
                shift = 125;
                break;
            case 236:
                shift = 100;
                break;
            case 237:
                shift = 98;
                break;
            case 238:
                shift = 83;
                break;
            case 239:
                shift = 30;
                break;
            case 240:
                shift = 28;
                break;
            case 241:
                shift = 70;
                break;
            case 242:
                shift = 116;
                break;
            case 243:
                shift = 167;
                break;
            case 244:
                shift = 93;
                break;
            case 245:
                shift = 222;
                break;
            case 246:
                shift = 130;
                break;
            case 247:
                shift = 160;
                break;
            case 248:
                shift = 105;
                break;
            case 249:
                shift = 29;
                break;
            case 250:
                shift = 91;
                break;
            case 251:
                shift = 250;
                break;
            case 252:
                shift = 81;
                break;
            case 253:
                shift = 90;
                break;
            case 254:
                shift = 149;
                break;
            case 255:
                shift = 159;
            }
            int evenKey = ((mix ^ key) & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = (((mix ^ key) & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int n = 0; n < chars.length; n++) {
                if (n % 2 == 0) {
                    chars[n] = ((char) (chars[n] ^ evenKey));
                    evenKey = chars[n] ^ (evenKey << 5 | evenKey >>> 3);
                    evenKey &= 255;
                } else {
                    chars[n] = ((char) (chars[n] ^ oddKey));
                    oddKey = chars[n] ^ (oddKey << 5 | oddKey >>> 3);
                    oddKey &= 255;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
            throws T {
        throw ((T) thrown);
    }
}

/*
 * Holds reflective handles to members of the certificate and document classes, keyed by 48-bit
 * numbers. The static initializer looks up each member once, makes it accessible and stores it.
 * d(long, long) and c(long, long) fold a caller's two numbers into one key and return the handle.
 * a(...) and d() build the argument arrays those handles are invoked with. All lookups run during
 * class initialization, so a member missing from its class makes the whole class unusable instead
 * of failing at a later call.
 */
package com.intellij.ide.h.W;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import com.jetbrains.codeWithMe.certs.CertificateChainValidator;
import com.jetbrains.codeWithMe.certs.EncodedJsonDocument;
import com.jetbrains.codeWithMe.certs.SignatureKeyHolder;
import com.jetbrains.codeWithMe.certs.SignatureVerifier;

import kotlin.collections.CollectionsKt;
import org.bouncycastle.util.encoders.Base64;

/**
 * The member look-up that EncodedJsonDocument calls instead of calling members directly. Every call
 * site of one member gives the same {@code (id ^ key) & 0xFFFFFFFFFFFFL}, which keys the table below.
 */
public final class qz {
    /**
     * Only the static initializer writes this map, and it is only read afterwards, so a plain
     * HashMap needs no locking: class initialization makes its writes visible to every later
     * reader. Methods and Fields share the one map, so each key must be read through the accessor
     * of the matching kind.
     */
    private static final Map<Long, AccessibleObject> members = new HashMap<>();

    static {
        // getDeclaredMethod and getDeclaredField find members of any visibility, but only those
        // declared on the class itself. The library members below use getMethod instead, which
        // finds public members, inherited ones included.
        Class<?> document = EncodedJsonDocument.class;
        try {
            put(0xba59e775423dL, CertificateChainValidator.class.getDeclaredMethod("primary"));
            put(0xf3fcaa58915dL, CertificateChainValidator.class.getDeclaredMethod("fallback"));
            put(0xf735fa4ee654L, document.getDeclaredMethod("stringField", String.class));
            put(0x0012c87159c1L, document.getDeclaredMethod("booleanField", String.class));
            put(0x439f714cd0ecL, document.getDeclaredMethod("integerField", String.class));
            put(0xa55db5e40120L, document.getDeclaredMethod("arrayField", String.class));
            put(0xf276942de86dL, document.getDeclaredMethod("dateField", String.class));
            put(0x476f42b56006L, document.getDeclaredMethod("mappedField", String.class, Function.class));
            put(0xb1abd6e7b641L, document.getDeclaredMethod("decrypt", String.class, String.class, String.class, boolean.class));
            put(0xc7ba3b2eb70aL, document.getDeclaredMethod("getName"));
            put(0x334ef3d25cdfL, CollectionsKt.class.getMethod("toCollection", Iterable.class, Collection.class));
            put(0x42c32d533e7fL, document.getDeclaredMethod("getTags"));
            put(0x28a65e870eeeL, document.getDeclaredMethod("map", Iterable.class, Function.class));
            put(0x5c405dcb8689L, document.getDeclaredMethod("filter", Iterable.class, Predicate.class));
            put(0xf3a84c72f027L, document.getDeclaredMethod("findEntry", String.class));
            put(0x260fe16d294cL, document.getDeclaredMethod("resolveValue", String.class, String.class));
            put(0xa8b3a0c2a8afL, document.getDeclaredMethod("getCount"));
            put(0x042ffcf38a2bL, document.getDeclaredMethod("parseIsoDate", String.class));
            put(0x93e1eabf44e0L, Base64.class.getMethod("decode", String.class));
            put(0x531437bac78eL, CertificateChainValidator.class.getMethod("validatePath", byte[].class, Collection.class, boolean.class));
            put(0xb9983b18fcdeL, SignatureKeyHolder.class.getMethod("getCertificate"));
            put(0xf5a172e83b91L, Certificate.class.getMethod("getPublicKey"));
            put(0xddf844581357L, SignatureVerifier.class.getMethod("initVerify", PublicKey.class));
            put(0x01c06f901c6bL, SignatureVerifier.class.getMethod("update", byte[].class, int.class, int.class));
            put(0x5e3e7f9fb3f3L, SignatureVerifier.class.getMethod("verify", byte[].class));

            // Fields share the key space with the methods above. A key from this part must be read
            // through c, and a key from the part above through d.
            put(0x3349ee41c85cL, document.getDeclaredField("root"));
            put(0xb271d006cf36L, document.getDeclaredField("source"));
            put(0xea80037b958dL, document.getDeclaredField("titleExtractor"));
            put(0x460212ac89d8L, document.getDeclaredField("subtitleExtractor"));
            put(0xb942f54ddcdeL, document.getDeclaredField("pathExtractor"));
            put(0xcd905719a92cL, document.getDeclaredField("nameExtractor"));
            put(0x0a68ace444abL, document.getDeclaredField("versionExtractor"));
            put(0x6f24349b6408L, document.getDeclaredField("enabledExtractor"));
            put(0x925a80111974L, document.getDeclaredField("activeExtractor"));
            put(0xc32089e6af6eL, document.getDeclaredField("createdExtractor"));
            put(0x080f1998bf0aL, document.getDeclaredField("typeExtractor"));
            put(0x7ad6304ee057L, document.getDeclaredField("countExtractor"));
            put(0x9b0c7c5f4765L, document.getDeclaredField("tagsExtractor"));
            put(0xd33987988db2L, document.getDeclaredField("idExtractor"));
            put(0x9f04227f0cdbL, document.getDeclaredField("startDateExtractor"));
            put(0x0e03258748cbL, document.getDeclaredField("endDateExtractor"));
            put(0x6e7351d17251L, document.getDeclaredField("flagExtractor"));
            put(0xd98bfb4c16faL, document.getDeclaredField("entryExtractor"));
            put(0x225df7947b03L, document.getDeclaredField("ownerExtractor"));
            put(0x7c0e14a282cbL, document.getDeclaredField("labelExtractor"));
            put(0x885a47c5026aL, document.getDeclaredField("descriptionExtractor"));
            put(0x2aec115d9cf1L, document.getDeclaredField("fallbackCodec"));
            put(0x512fd84c7b14L, document.getDeclaredField("primaryCodec"));
        } catch (NoSuchMethodException | NoSuchFieldException e) {
            // Only the two lookup failures are wrapped. The first use of the class then fails with
            // this error, and every later use fails with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    private static void put(long id, AccessibleObject member) {
        // Done once here, so every later call can invoke or read private members without another
        // access check.
        member.setAccessible(true);
        members.put(id, member);
    }

    /**
     * Returns the varargs array itself, which gives a call site an Object[] ready for
     * Method.invoke.
     */
    public static Object[] a(Object... arguments) {
        return arguments;
    }

    /**
     * A new empty array on each call, for members that take no arguments.
     */
    public static Object[] d() {
        return new Object[0];
    }

    /**
     * The mask keeps the low 48 bits of id ^ key, so higher bits in either number never matter.
     * For example, if id ^ key is 0x7000ba59e775423d, the key is 0xba59e775423d, which is
     * CertificateChainValidator.primary. A key not in the table gives null, and a key that names a
     * Field throws ClassCastException.
     */
    public static Method d(long id, long key) {
        return (Method) members.get((id ^ key) & 0xFFFFFFFFFFFFL);
    }

    /**
     * Uses the same key as d(long, long). A key that names a Method throws ClassCastException
     * here.
     */
    public static Field c(long id, long key) {
        return (Field) members.get((id ^ key) & 0xFFFFFFFFFFFFL);
    }
}

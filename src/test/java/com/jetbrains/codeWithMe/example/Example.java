/*
 * A command-line demo that dispatches on its first argument. validate reads its files as raw bytes
 * and prints the certificate's subject and path length, or the refusal message. document prints
 * the name from a key file, or the refusal. session decodes a JSON file into CreateSessionResponse
 * and prints it.
 */
package com.jetbrains.codeWithMe.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.jetbrains.codeWithMe.certs.CertificateChainValidator;
import com.jetbrains.codeWithMe.certs.DocumentException;
import com.jetbrains.codeWithMe.certs.EncodedJsonDocument;
import com.jetbrains.codeWithMe.certs.ValidatedPath;
import com.jetbrains.codeWithMe.lobby.CreateSessionResponse;

import kotlinx.serialization.json.Json;

/**
 * A short example of the library on files the user gives:
 * <pre>
 * validate [--lobby] ROOT.pem CERT.pem [INTERMEDIATE.pem ...]
 * document FILE
 * session FILE
 * </pre>
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // No arguments leads to the usage line. A command with its file argument missing fails
        // with ArrayIndexOutOfBoundsException.
        switch (args.length == 0 ? "" : args[0]) {
            case "validate" -> validate(args);
            // trim drops a trailing newline from the file, which would otherwise stay on the last
            // part of the key.
            case "document" -> document(Files.readString(Path.of(args[1])).trim());
            case "session" -> System.out.println(
                    Json.Default.decodeFromString(CreateSessionResponse.Companion.serializer(), Files.readString(Path.of(args[1]))));
            default -> System.out.println("usage: validate [--lobby] ROOT.pem CERT.pem [INTERMEDIATE.pem ...] | document FILE | session FILE");
        }
    }

    private static void validate(String[] args) throws Exception {
        // The flag is recognised only directly after the command word.
        boolean forLobby = args[1].equals("--lobby");
        // first is the index of ROOT, CERT follows it, and intermediates start two places later.
        // For example, validate --lobby r c i gives first 2, CERT at index 3 and intermediates
        // from index 4.
        int first = forLobby ? 2 : 1;
        List<byte[]> intermediates = new ArrayList<>();
        for (int i = first + 2; i < args.length; i++) {
            intermediates.add(Files.readAllBytes(Path.of(args[i])));
        }
        CertificateChainValidator validator = new CertificateChainValidator(
                List.of(Files.readAllBytes(Path.of(args[first]))), new byte[0], forLobby);
        try {
            // Dates are always checked here, and only DocumentException is caught, so I/O errors
            // still end the program. The printed length counts the leaf and the intermediates but
            // not the root.
            ValidatedPath path = validator.validatePath(Files.readAllBytes(Path.of(args[first + 1])), intermediates, true);
            System.out.println(path.getCertificate().getSubjectX500Principal() + ", path length " + path.getPath().getCertificates().size());
        } catch (DocumentException e) {
            System.out.println(e.getMessage());
        }
    }

    // With the stand-in document roots, every key is refused.
    private static void document(String key) throws Exception {
        try {
            System.out.println(new EncodedJsonDocument(key).getName());
        } catch (DocumentException e) {
            System.out.println("refused: " + e.getMessage());
        }
    }
}

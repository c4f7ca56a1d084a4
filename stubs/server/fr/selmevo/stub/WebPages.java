package fr.selmevo.stub;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The static sites the app opens in web views (legal information, help, FAQ, subscription) and the
 * files it downloads: a small page or PDF made from what was asked.
 */
final class WebPages {

    private WebPages() {
    }

    static void register(StubServer server) {
        server.route("GET", "/(files|fr|souscription|organisme-credit)(/.*)?", WebPages::page);
    }

    private static Reply page(Request r) {
        String path = r.rawPath();
        String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
        if (name.toLowerCase().endsWith(".pdf")) {
            return Reply.bytes(200, "application/pdf", pdf(name.substring(0, name.length() - 4)));
        }
        String title = name.isEmpty() ? path : name.replaceFirst("\\.html?$", "").replace('-', ' ').replace('_', ' ');
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html lang=\"fr\"><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        if (r.rawQuery() != null) {
            html.append("<dl>");
            for (String pair : r.rawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                html.append("<dt>").append(escape(URLDecoder.decode(kv[0], StandardCharsets.UTF_8))).append("</dt><dd>")
                        .append(escape(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "")).append("</dd>");
            }
            html.append("</dl>");
        }
        html.append("</body></html>");
        return Reply.bytes(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF showing the title. */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[()\\\\]", " ");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        List<String> objects = List.of(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        write(out, table + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

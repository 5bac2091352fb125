// Part of the backend stand-in (see BackendStandIn): reads a picture's text with Debian's tesseract
// and answers it as regions (tesseract's blocks) of lines of words, each with its box
// "left,top,width,height" in picture pixels.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class Ocr {

    static String read(byte[] image) throws Exception {
        File file = File.createTempFile("ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "-", "-l", "eng", "tsv").start();
            String tsv = new String(BackendStandIn.readAll(process.getInputStream()), StandardCharsets.UTF_8);
            process.waitFor(60, TimeUnit.SECONDS);
            if (process.exitValue() != 0) {
                throw new IOException("tesseract failed");
            }
            return fromTsv(tsv).toJSONString();
        } finally {
            file.delete();
        }
    }

    static JSONObject fromTsv(String tsv) {
        Map<String, JSONObject> regions = new LinkedHashMap<>();
        Map<String, JSONObject> lines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !c[0].matches("\\d+")) {
                continue;
            }
            int level = Integer.parseInt(c[0]);
            String box = c[6] + "," + c[7] + "," + c[8] + "," + c[9];
            String block = c[2];
            String line = c[2] + "." + c[3] + "." + c[4];
            if (level == 2) {
                regions.put(block, new JSONObject().fluentPut("boundingBox", box).fluentPut("lines", new JSONArray()));
            } else if (level == 4) {
                JSONObject lineObject = new JSONObject().fluentPut("boundingBox", box).fluentPut("words", new JSONArray());
                lines.put(line, lineObject);
                regions.get(block).getJSONArray("lines").add(lineObject);
            } else if (level == 5 && !c[11].trim().isEmpty()) {
                lines.get(line).getJSONArray("words").add(new JSONObject().fluentPut("boundingBox", box).fluentPut("text", c[11].trim()));
            }
        }
        JSONArray regionArray = new JSONArray();
        for (JSONObject region : regions.values()) {
            JSONArray regionLines = region.getJSONArray("lines");
            regionLines.removeIf(l -> ((JSONObject) l).getJSONArray("words").isEmpty());
            if (!regionLines.isEmpty()) {
                regionArray.add(region);
            }
        }
        return new JSONObject().fluentPut("language", "en").fluentPut("orientation", "Up")
                .fluentPut("textAngle", 0).fluentPut("regions", regionArray);
    }
}

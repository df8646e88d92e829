package FenvaTor.Osl;

import ObteMex.Cutter;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs "oslinfo -v" from an OSL bin folder on compiled shaders and reads its report:
 *   shader "name"
 *       "Kd" "float"
 *           Default value: 0.5
 *           metadata: string help = "d"
 */
public class OslinfoParser {
    /** The RIB view of a shader: a Pattern statement with its inputs, and the outputs to connect. */
    public static class RibInfo {
        public OslShader.Parameter[] outputs;
        private OslShader shader;

        RibInfo(OslShader shader) {
            this.shader = shader;
            Vector<OslShader.Parameter> out = new Vector<OslShader.Parameter>();
            for(int n = 0; n < shader.getNumParams(); n++)
                if(shader.getParamAtIndex(n).isOutput()) out.addElement(shader.getParamAtIndex(n));
            outputs = out.toArray(new OslShader.Parameter[0]);
        }

        public String getType() {
            return shader.getType();
        }

        public String getName() {
            return shader.getName();
        }

        public String getHandle() {
            // e.g. shader "noise" gets handle "noise1".
            return getName() + "1";
        }

        /** Pattern "name" "handle" and then one line per input, indented by tabs + 2. */
        public String toString(int tabs) {
            StringBuffer b = new StringBuffer("Pattern \"" + getName() + "\" \"" + getHandle() + "\"");
            for(int n = 0; n < shader.getNumParams(); n++) {
                OslShader.Parameter p = shader.getParamAtIndex(n);
                // Outputs are connected rather than set, so they are left out of the statement.
                if(p.isOutput()) continue;
                b.append("\n");
                for(int i = 0; i < tabs + 2; i++)
                    b.append('\t');
                b.append(p.toString());
            }
            return b.toString();
        }
    }

    /**
     * matches() with no leading space: only the unindented shader line matches, never a parameter
     * line.
     */
    private static Pattern SHADER = Pattern.compile("(\\w+) \"(.*)\"");
    /**
     * Needs leading white space, so parameter lines never match as a shader.
     */
    private static Pattern PARAM = Pattern.compile("\\s+\"(.+)\" \"(.+)\"");
    /**
     * A value is a quoted string with escapes, or a run without spaces or brackets: [0 1 2] gives
     * 0, 1 and 2.
     */
    private static Pattern VALUE = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|[^\\s\\[\\]]+");

    private String bin;

    /** bin: the folder holding oslinfo. */
    public OslinfoParser(String bin) {
        this.bin = bin;
    }

    /** What "oslinfo -v names..." prints when run in dir; null when it cannot run. */
    public String getRawOslInfo(String[] osoNames, File dir) {
        String[] cmd = new String[osoNames.length + 2];
        cmd[0] = new File((bin == null) ? "" : bin, "oslinfo").getPath();
        cmd[1] = "-v";
        System.arraycopy(osoNames, 0, cmd, 2, osoNames.length);
        try {
            Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
            // Standard input is closed so oslinfo never waits for input.
            p.getOutputStream().close();
            // The output is read to its end before waiting, so a full pipe cannot hold the
            // process; the platform charset decodes it.
            String out = new String(p.getInputStream().readAllBytes());
            // After the output has closed, waiting is limited to 10 seconds.
            p.waitFor(10, TimeUnit.SECONDS);
            return out;
        } catch(Exception e) {
            Cutter.setLog("    Error:OslinfoParser.getRawOslInfo() - " + e.toString());
            return null;
        }
    }

    /** The shaders of an oslinfo report, in its order; null when it holds none. */
    public OslShader[] parseRawOsoInfo(String raw) {
        if(raw == null) return null;
        Hashtable<String,OslShader> table = new Hashtable<String,OslShader>();
        OslShader shader = null;
        OslShader.Parameter p = null;
        // Splits both \n and \r\n lines.
        String[] lines = raw.split("\r?\n");
        for(int n = 0; n < lines.length; n++) {
            String line = lines[n], t = line.trim();
            Matcher m;
            if((m = SHADER.matcher(line)).matches()) {
                shader = new OslShader(m.group(1));
                shader.setName(m.group(2));
                // Keyed by position, so two shaders with the same name are both kept.
                shader.index = table.size();
                table.put(String.valueOf(shader.index), shader);
                // Metadata after a shader line and before its first parameter belongs to the
                // shader.
                p = null;
            } else if(shader == null)
                continue;
            else if((m = PARAM.matcher(line)).matches()) {
                p = shader.getNewParameter();
                p.setName(m.group(1));
                p.setDataType(m.group(2));
                shader.addParameter(p);
            } else if(t.startsWith("metadata:")) {
                // 9 is the length of "metadata:".
                if(p == null) shader.appendMetaData(t.substring(9).trim());
                else p.appendMetaData(t.substring(9).trim());
            } else if(t.startsWith("Default value:") && p != null) {
                // 14 is the length of "Default value:"; the quoted and bare values stay apart.
                m = VALUE.matcher(t.substring(14));
                while(m.find())
                    if(m.group().startsWith("\"")) p.appendStringValue(m.group());
                    else p.appendValue(m.group());
            }
        }
        // Done after every line is read, since the node id comes from the shader's metadata.
        for(OslShader s : table.values())
            s.setNodeId();
        return OslShader.convertToArray(table);
    }

    /** The RIB view of the shader named shaderName in osoFile; null when oslinfo gives none. */
    public RibInfo getRibInfo(String shaderName, File osoFile) {
        // oslinfo runs in the .oso's folder and gets only the file name.
        OslShader[] shaders = parseRawOsoInfo(getRawOslInfo(new String[] { osoFile.getName() }, osoFile.getParentFile()));
        for(int n = 0; (shaders != null) && (n < shaders.length); n++)
            if(shaders[n].getName().equals(shaderName)) return new RibInfo(shaders[n]);
        return null;
    }
}

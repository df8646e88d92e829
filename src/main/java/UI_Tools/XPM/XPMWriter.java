package UI_Tools.XPM;

public class XPMWriter {
}

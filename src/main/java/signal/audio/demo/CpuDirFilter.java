package signal.audio.demo;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core folders cpu0, cpu1, ... of /sys/devices/system/cpu, so their count is the
 * number of cores.
 */
class CpuDirFilter implements FileFilter {
    /**
     * matches needs the whole name, so cpufreq and cpuidle are left out.
     */
    private static final Pattern CORE = Pattern.compile("cpu[0-9]+");

    CpuDirFilter(DrawingPanel panel) {
    }

    @Override
    public boolean accept(File file) {
        return CORE.matcher(file.getName()).matches();
    }
}

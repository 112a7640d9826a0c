/*
 * Writes a test .vvc package to disk. A black 32×32 PNG goes into the given folder, and a
 * storyboard with one clip of that picture is saved there as share.prj. A fixed config.json is
 * added, then the folder is packed into the target file, which is returned. The two shorter
 * overloads pass null user data and theme 0, which skip those two optional steps. The caller
 * supplies the engine; nothing here creates or releases it.
 */
package dorsazo.status.video.maker;

import com.dordeno.engine.component.vvc.vvcsdk.util.ProjectConverter;
import com.dordeno.engine.component.vvc.vvcsdk.util.ZipItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QUserData;
import jallarix.engine.storyboard.QStoryboard;

/**
 * A VVC template package (.vvc) as the download leaves it: config.json and a project of one
 * picture clip shown for 3 s (with the given clip user data, a JSON text, when not null; with the
 * given theme template when not 0), packed from the given folder.
 */
public final class VvcPackage {
    private VvcPackage() {
    }

    public static File write(QEngine engine, File dir, File vvc) throws Exception {
        return write(engine, dir, vvc, null);
    }

    public static File write(QEngine engine, File dir, File vvc, String clipUserData) throws Exception {
        return write(engine, dir, vvc, clipUserData, 0);
    }

    public static File write(QEngine engine, File dir, File vvc, String clipUserData, long theme) throws Exception {
        dir.mkdirs();
        File picture = new File(dir, "sample.png");
        // A fresh TYPE_INT_RGB image has all pixels zero, so the clip's source is a plain black
        // picture saved as a real PNG file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        QStoryboard storyboard = new QStoryboard();
        storyboard.init(engine, null);
        // Theme 0 stands for no theme: the property is set only for a non-zero id, so the shorter
        // overloads leave the storyboard's theme as init left it.
        if (theme != 0) {
            storyboard.setProperty(QStoryboard.PROP_THEME_ID, theme);
        }
        QClip clip = new QClip();
        clip.init(engine, new QMediaSource(0, false, picture.getAbsolutePath()));
        // 0 to 3000 is the 3 s display time promised in the class comment.
        clip.setProperty(QClip.PROP_SOURCE_RANGE, new QRange(0, 3000));
        if (clipUserData != null) {
            QUserData userData = new QUserData();
            // The JSON text is stored as its UTF-8 bytes; with null the property is never set, so
            // the clip carries no user data at all.
            userData.setUserData(clipUserData.getBytes(StandardCharsets.UTF_8));
            clip.setProperty(12296, userData);
        }
        // Inserting at index 0 of the fresh storyboard makes this its only clip, and it has to
        // happen before saveProject for share.prj to contain it.
        storyboard.insertClip(clip, 0);
        storyboard.saveProject(new File(dir, "share.prj").getAbsolutePath(), null);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "config.json"))) {
            // config.json is fixed text, identical for every package whatever theme or user data
            // was given.
            out.write("{\"versionName\":\"1.0\",\"versioncode\":2,\"mMaxScenes\":1}".getBytes(StandardCharsets.UTF_8));
        }
        // The package's parent folder may not exist yet, so it is created before packZip writes
        // the file there.
        vvc.getParentFile().mkdirs();
        ProjectConverter.packZip(vvc.getAbsolutePath(), new ZipItem[]{new ZipItem(dir.getAbsolutePath(), 0)});
        return vvc;
    }
}

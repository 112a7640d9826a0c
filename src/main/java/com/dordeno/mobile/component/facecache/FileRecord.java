/*
 * Mutable value describing one scanned file: its row id, folder, full path, time stamp and numeric
 * type. Equality and hashing use id, path, directory and type but ignore the time stamp, so two
 * records that differ only in time are equal.
 */
package com.dordeno.mobile.component.facecache;

import java.util.Objects;

/**
 * Description: 扫描到的文件记录
 */
public class FileRecord {
    public long id;
    public int type;
    public String path;
    public String directory;
    public long timestamp;

    /**
     * Parameter order is id, directory, path, timestamp, type, which differs from the field order;
     * swapping directory and path still compiles because both are strings.
     */
    public FileRecord(long id, String directory, String path, long timestamp, int type) {
        this.id = id;
        this.path = path;
        this.directory = directory;
        this.timestamp = timestamp;
        this.type = type;
    }

    /**
     * 记录所属的文件夹名
     */
    public String getDirectory() {
        return directory;
    }

    /**
     * 记录的 id
     */
    public long getId() {
        return id;
    }

    /**
     * 记录的文件类型
     */
    public int getType() {
        return type;
    }

    /**
     * 记录的文件路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 记录的文件的时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        FileRecord entity = (FileRecord) obj;

        if (id != entity.id) {
            return false;
        }
        if (!Objects.equals(path, entity.path)) {
            return false;
        }
        if (type != entity.type) {
            return false;
        }
        return Objects.equals(directory, entity.directory);
    }

    /**
     * Changing id, path, directory or type changes hashCode, so do not mutate a record while
     * a hash-based collection holds it.
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, then mixes in path,
        // directory and type with the usual 31 multiplier; a null string counts as 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (directory != null ? directory.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * MemoryFaceCache orders and finds records by time stamp and id, so change neither while that
     * cache holds the record.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

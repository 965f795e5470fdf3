/*
 * Builds paths under the external storage root and creates, reads, writes and copies files there.
 * Each path method prefixes the root captured in the constructor, so dir arguments are relative to
 * it. creatSDDir also places a .nomedia file in each directory it creates. createFileInSDCard
 * creates its directory itself, so callers need not call creatSDDir first.
 */
package com.zalvarex.app.data.files;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SdcardFileUtils {
    /**
     * Absolute storage path with a trailing "/", captured once at construction.
     */
    private String SDCardRoot;

    public SdcardFileUtils() {
        SDCardRoot = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/";
    }

    /**
     * <p>将一个InputStream的信息写入到SD卡</p>
     * 在SD卡里面创建一个文件
     * 
     * @param fileName 文件名
     * @param dir 所在目录
     * @param input 输入流
     * @return 创建后的文件
     * @throws IOException
     */
    public File createFileInSDCard(String fileName, String dir,
            InputStream input) throws IOException {
            
        File fileEntry = new File(SDCardRoot + dir + File.separator + fileName);
        creatSDDir(dir);
        // An existing file is returned as it is, without reading the stream.
        if (!fileEntry.exists()) {
            System.out.println("开始读入");
            FileOutputStream fileOutputStream = new FileOutputStream(fileEntry);
            boolean done = false;
            try {
                System.out.println("开始写出");
                byte[] buffer = new byte[8192];
                int count = 0;
                // Copies in 8 KB chunks until read reports no more bytes.
                while ((count = input.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                System.out.println("已经创建该文件");
                done = true;
            } finally {
                // The nested finally blocks make sure the input stream is closed even if closing
                // the output throws, and a partly written file is deleted whenever the copy did
                // not finish.
                try {
                    fileOutputStream.close();
                } finally {
                    if (!done) {
                        fileEntry.delete();
                    }
                    input.close();
                }
            }
            return fileEntry;
        } else {
            System.out.println("文件已存在");
        }
        return fileEntry;
    }

    /**
     * <p>在SD创建一个目录</p>
     * 
     * @param dir 目录名称
     * @return 创建的目录
     */
    public File creatSDDir(String dir) {
        File dirFile = new File(SDCardRoot + dir + File.separator);
        // mkdirs creates any missing parents and just returns false when the directory already
        // exists; the .nomedia file keeps the media scanner from indexing it, and createNewFile
        // leaves an existing one alone.
        dirFile.mkdirs();
        // 添加nomedia
        File nomediaFile = new File(SDCardRoot + dir + File.separator
                + ".nomedia");
        try {
			nomediaFile.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return dirFile;
    }

    /**
     * <p>判断一个文件是否在SD卡中存在</p>
     * 
     * @param fileName 文件名称
     * @param dir  路径
     * @return true存在，false不存在
     */
    public boolean isFileExits(String fileName, String dir) {
        File file = new File(SDCardRoot + dir + File.separator + fileName);
        return file.exists();
    }

    /**
     * <p>获取文件的完整路径</p>
     * 
     * @param dir 路径
     * @param fileName 文件名称
     * @return 路径
     */
    public String getFileDir(String dir, String fileName) {
        // Uses the same path rule as createFileInSDCard: dir "/d" and name "f.txt" give the root
        // followed by "/d", a separator and "f.txt".
        return SDCardRoot + dir + File.separator + fileName;
    }

    /**
     * <p>把json写入到文件</p>
     * 
     * @param fileLocation 
     * @param json
     */
    public void write(String fileLocation, String json) {
        try {
            // Any existing content is replaced, and the bytes use the platform default charset.
            FileOutputStream out = new FileOutputStream(new File(fileLocation));
            try {
                out.write(json.getBytes());
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>把文件转化成字符串，读到空行为止</p>
     * 
     * @param fileLocation
     * @return 字符串(json)
     */
    public String read(String fileLocation) throws IOException{
        String result = "";
        FileInputStream stream = new FileInputStream(fileLocation);
        InputStreamReader isr = new InputStreamReader(stream); 
        BufferedReader br = new BufferedReader(isr);
        try {
            String BufferString = "";
            // Lines are joined without separators and reading stops at the first empty line, so
            // "a\nb\n\nc" gives "ab", and an empty file gives "".
            while (((BufferString = br.readLine()) != null) &&
                    BufferString.length() > 0){
                result += BufferString;
            }
        } finally {
            br.close();
        }
        return result;
    }
}

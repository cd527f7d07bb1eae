/*
 * Lays out the app's disk storage as <root>/HF-Support/<model>/<level-two folder>/..., where root
 * is external storage when mounted and the app's private files directory otherwise, and model
 * comes from ConfigManager. The path methods create the folders they return on demand, and
 * getFiles walks a folder recursively, filtering by name suffix. The other helpers read a text
 * file into lines or one string, copy a file or stream to a destination, and delete a file tree.
 * All methods are static and keep no state between calls.
 */
package com.valvabex.hybridframe_support;

import android.content.Context;
import android.os.Environment;

import com.valvabex.hybridframe.base.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 本机磁盘存储路径管理 <br>
 * 
 */
public class FileController {

	/**
	 * Names the second-level folders under the model directory. getDirName gives each folder's
	 * name and getExtension the name suffix getFiles filters on there.
	 */
	public enum LevelTwoEnum {
		APPS, DOWNLOAD, MANIFEST, LOG;
		public String getDirName() {
			String result = "";
			switch (this) {
			case APPS:
				result = "Apps";
				break;
			case DOWNLOAD:
				result = "DownLoad";
				break;
			case MANIFEST:
				result = "Manifest";
				break;
			case LOG:
				result = "Log";
				break;
			}
			return result;
		}

		/**
		 * An empty suffix matches every file. LOG's suffix has no dot, so it matches any name
		 * ending in "log".
		 */
		public String getExtension() {
			String result = "";
			switch (this) {
			case APPS:
				result = "";
				break;
			case DOWNLOAD:
				result = "";
				break;
			case MANIFEST:
				result = ".config";
				break;
			case LOG:
				result = "log";
				break;
			}
			return result;
		}
	}

	private static final boolean isPrivate = false;
	private static final String ROOTNAMEINSD = "HF-Support";

	/**
	 * <br>
	 * 功能简述: parse json的时候要去除特殊char <br>
	 * 
	 * @param in
	 * @return
	 */
	public static String JSONTokener(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

	/**
	 * <br>
	 * 功能简述: sd卡根磁盘目录 <br>
	 * 
	 * @param context
	 * @return
	 */
	private static String getSDPath(Context context) {

		File sdDir = null;

		// Only the MEDIA_MOUNTED state counts; read-only or absent media falls back to the private
		// files directory.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}

		if (sdDir == null) {
			return getPrivateDir(context);
		} else {
			return sdDir.toString();
		}

	}

	/**
	 * <br>
	 * 功能简述: app在手机中的根磁盘目录 <br>
	 * 
	 * @return
	 */
	private static String getPrivateDir(Context context) {

		return context.getFilesDir().getPath();
	}

	/**
	 * <br>
	 * 功能简述: 返回当前model对应的根目录，不存在时创建 <br>
	 * 
	 * @param context
	 * @return
	 */
	public static String getRootDir(Context context) {

		// Creating a ConfigManager here is cheap after the first time because the parsed model is
		// held statically.
		ConfigManager conf = new ConfigManager();
		String sdPath = getSDPath(context);
		// 创建根目录
		File rootDir = new File(sdPath + "/" + ROOTNAMEINSD);
		// The results of mkdirs and createNewFile are not checked, so the model path is returned
		// even if a folder could not be made.
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		// 创建model
		File modelDir = new File(sdPath + "/" + ROOTNAMEINSD + "/" + conf.getAppModel());
		if (!modelDir.exists()) {
			modelDir.mkdirs();
		}
		// 创建.nomedia文件
		File nomediaFile = new File(sdPath + "/" + ROOTNAMEINSD + "/" + ".nomedia");
		// .nomedia sits in HF-Support itself, so Android's media scanner skips every model folder
		// below it.
		if (!nomediaFile.exists()) {
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// For example, external storage /storage/emulated/0 with model STG2 gives
		// /storage/emulated/0/HF-Support/STG2.
		return modelDir.getPath();
	}

	/**
	 * <br>
	 * 功能简述: 根据二级title(如applist)和app pkg name 获得文件path <br>
	 * 
	 * @param context
	 * @param two
	 * @param packageName
	 * @return
	 */
	public static File getFile(Context context, LevelTwoEnum two, String packageName) {
		// Unlike getLevelTwoDir, this makes only the root and model folders, through getRootDir,
		// not the level-two folder. APPS with "com.demo" gives <model dir>/Apps/com.demo.
		return new File(getRootDir(context) + "/" + two.getDirName() + "/" + packageName);
	}

	/**
	 * <br>
	 * 功能简述: 根据title(如applist)返回level2 path <br>
	 * 
	 * @param two
	 * @return
	 */
	private static String getLevelTwoDir(String rootDir, LevelTwoEnum two) {
		File result;
		File levelTwoDir = new File(rootDir + "/" + two.getDirName());
		if (!levelTwoDir.exists()) {
			levelTwoDir.mkdirs();
		}
		result = levelTwoDir;

		return result.getPath();
	}

	/**
	 * <br>
	 * 功能简述: 根据二级title(比如applist)返回第三级文件 <br>
	 * 功能详细描述: 如果二级dir下还有子文件夹则递归 <br>
	 * 
	 * @param context
	 * @param two
	 * @return
	 */
	public static List<File> getLevelThreeFiles(Context context, LevelTwoEnum two) {
		// Lists every file under the level-two folder, recursing into subfolders, whose name ends
		// with that folder's extension, so MANIFEST returns only .config files.
		String rootPath = getLevelTwoDir(getRootDir(context), two);
		return getFiles(rootPath, two.getExtension(), true);
	}

	/**
	 * <br>
	 * 功能简述: 得到二级目录 <br>
	 * 
	 * @param context
	 * @param two
	 * @return
	 */
	public static String getLevelTowDir(Context context, LevelTwoEnum two) {
		return getLevelTwoDir(getRootDir(context), two);
	}

	/**
	 * <br>
	 * 功能简述: 得到指定path下的所有文件，如path下还有文件夹进行递归<br>
	 * 
	 * @param path
	 * @param filesExtension
	 *            为""时获取所有文件
	 * @param deep
	 * @return
	 */
	public static List<File> getFiles(String path, String filesExtension, boolean deep) {
		List<File> result = new ArrayList<File>();

		// listFiles returns null when the path does not exist or is not a directory, which yields
		// an empty list.
		File[] files = new File(path).listFiles();
		if (files != null) {

			LOG.i("files log", "files number : " + files.length + ", Extension : " + filesExtension);

			for (int i = 0; i < files.length; i++) {
				File file = files[i];

				if (file.isFile()) {
					// Compares the last filesExtension.length() characters of the path; with ""
					// that is the empty string, so every file matches.
					if (file.getPath().substring(file.getPath().length() - filesExtension.length())
							.equals(filesExtension)) {
						result.add(file);
					}
					// With deep false, the loop stops at the first regular file met, matched or
					// not. Folders listed before it are still searched, and the flag passes
					// unchanged into those recursive calls.
					if (!deep) {
						break;
					}
				} else if (file.isDirectory()) {
					// The test is on the whole path, so hidden folders are skipped. If path itself
					// contains "/.", every subfolder here is skipped too.
					if (file.getPath().indexOf("/.") == -1) {
						result.addAll(getFiles(file.getPath(), filesExtension, deep));
					}
				}
			}

		} else {
			LOG.i("files log", "files == null , Extension : " + filesExtension);
		}

		return result;
	}

	/**
	 * 读取txt文件的内容
	 * 
	 * @param file
	 *            想要读取的文件对象
	 * @return 返回文件内容
	 */
	public static ArrayList<String> readInList_TxtFile(File file) {
		ArrayList<String> arrayList = new ArrayList<String>();
		// A directory or a missing file gives an empty list, and a read error gives the lines read
		// so far, not an exception. Bytes are decoded with the platform default charset.
		if (file.isDirectory()) {
			LOG.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(file);
				if (instream != null) {
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					// 分行读取
					while ((line = buffreader.readLine()) != null) {
						arrayList.add(line);
					}
					instream.close();
				}
			} catch (FileNotFoundException e) {
				LOG.d("TestFile", "The File doesn't not exist.");
			} catch (IOException e) {
				LOG.d("TestFile", e.getMessage());
			}
		}
		return arrayList;
	}

	public static ArrayList<String> readInList_TxtFile(InputStream instream) {
		ArrayList<String> arrayList = new ArrayList<String>();
		if (instream == null) {
			return arrayList;
		}
		try {
			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				// 分行读取
				while ((line = buffreader.readLine()) != null) {
					arrayList.add(line);
				}
				// The caller's stream is closed here after a full read.
				instream.close();
			}
		} catch (FileNotFoundException e) {
			LOG.d("TestFile", "The File doesn't not exist.");
		} catch (IOException e) {
			LOG.d("TestFile", e.getMessage());
		}

		return arrayList;
	}

	public static ArrayList<String> readInList_TxtFile(String sdCardRoot) {

		return readInList_TxtFile(new File(sdCardRoot));
	}

	/**
	 * 读取txt文件的内容
	 * 
	 * @param file
	 *            想要读取的文件对象
	 * @return 返回文件内容
	 */

	public static String readTxtFile(File file) {
		String content = "";
		if (file.isDirectory()) {
			LOG.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(file);

				// The InputStream overload reads and closes the stream; a directory or a missing
				// file leaves "".
				content = readTxtFile(instream);
			} catch (FileNotFoundException e) {
				LOG.d("TestFile", "The File doesn't not exist.");
			}
		}
		return content;
	}

	public static String readTxtFile(InputStream instream) {
		StringBuilder builder = new StringBuilder();
		try {
			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				while ((line = buffreader.readLine()) != null) {
					// readLine drops line terminators, so "a\nb" comes back as "ab".
					builder.append(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (instream != null) {
					instream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return builder.toString();
	}
	
    /**
     * 复制文件
     * @param sourceFile
     *            源文件
     * @param destFile
     *            目标文件
     * @return 是否复制成功
     */
    public static boolean copyFile(File sourceFile, File destFile) {

        boolean success = true;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            if (sourceFile.exists()) {
                is = new FileInputStream(sourceFile);
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                fos = new FileOutputStream(destFile);
                byte[] temp = new byte[1024];
                int i = 0;
                // Copies in 1024-byte chunks; read returns how many bytes it filled, and only that
                // many are written.
                while ((i = is.read(temp)) != -1) {
                    fos.write(temp, 0, i);
                }
                fos.flush();
                fos.close();
                is.close();
            } else {
                // A missing source returns false without touching destFile.
                success = false;
            }
        } catch (IOException e) {
            // If the copy failed because destFile's parent folder is absent, the folders are made
            // and the whole copy runs again. When the parent already exists, a failure returns
            // false.
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
                success = copyFile(sourceFile, destFile);
            } else {
                success = false;
                e.printStackTrace();
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    /**
     * 复制文件
     * @param sourceStream
     *            输入流
     * @param destFile
     *            目标文件
     * @return 是否复制成功
     */
    public static boolean copyFile(InputStream sourceStream, File destFile) {
        boolean success = true;
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(destFile);
            byte[] temp = new byte[1024];
            int i = 0;
            while ((i = sourceStream.read(temp)) != -1) {
                fos.write(temp, 0, i);
            }
            fos.flush();
            fos.close();
            // The source stream is closed on success, so callers must not reuse it.
            sourceStream.close();

        } catch (IOException e) {
            // A missing parent makes createNewFile throw before any byte is read, so the retry
            // with the same stream still copies it from the start.
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
                success = copyFile(sourceStream, destFile);
            } else {
                success = false;
                e.printStackTrace();
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    public static boolean copyFile(String sourceFile, String destFile) {
        File file = new File(sourceFile);
        File destination = new File(destFile);
        return copyFile(file, destination);
    }
    
    /**
     * Removes a file or a whole folder tree depth first, because File.delete removes a folder only
     * once it is empty. A path that does not exist is left alone, and the boolean results of
     * delete are ignored.
     */
    public static void delete(File curFile) {
        if (curFile.isFile()) {
            curFile.delete();
        } else if (curFile.isDirectory()) {
            File[] files = curFile.listFiles();
            if (files == null || files.length == 0) {
                curFile.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                delete(files[i]);
            }
            curFile.delete();
        }
    }
}

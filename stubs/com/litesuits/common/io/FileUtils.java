// Stand-in for LiteCommon's FileUtils: commons-io's FileUtils.
package com.litesuits.common.io;

public class FileUtils extends org.apache.commons.io.FileUtils {
}

/*
 * Writes real xls, xlsx, csv and broken files into a JUnit temporary folder, then checks that
 * FileUtils.parseFile returns one string per non-empty row with the cells joined by commas. The
 * xls is written with jxl, the xlsx by hand as a zip holding a single sheet XML, and the csv as
 * GBK bytes. A missing or unreadable file yields null rather than an empty list.
 */
package com.drarano.noticeking.util.FileParse;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so
     * file names can repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** 导入收件人：Excel 每行一条，单元格以逗号相连，号码按数字写也不带小数点 */
    @Test
    public void xlsRowsBecomeCommaJoinedLines() throws Exception {
        File file = folder.newFile("receivers.xls");
        WritableWorkbook workbook = Workbook.createWorkbook(file);
        WritableSheet sheet = workbook.createSheet("Sheet1", 0);
        sheet.addCell(new Label(0, 0, "姓名"));
        sheet.addCell(new Label(1, 0, "号码"));
        sheet.addCell(new Label(0, 1, "张三"));
        // This numeric cell must come back as 13800000000, with no decimal point or exponent,
        // matching the text cell in the next row.
        sheet.addCell(new Number(1, 1, 13800000000d));
        sheet.addCell(new Label(0, 2, "李四"));
        sheet.addCell(new Label(1, 2, "13900000000"));
        // The workbook is complete on disk only after both write() and close() have run, and
        // parsing comes after them.
        workbook.write();
        workbook.close();

        List<String> lines = FileUtils.parseFile(file.getAbsolutePath());

        assertEquals(Arrays.asList("姓名,号码", "张三,13800000000", "李四,13900000000"), lines);
    }

    /** 只有号码的 xlsx（没有共用字符串表）也能读出每行 */
    @Test
    public void xlsxWithOnlyNumbersIsRead() throws Exception {
        File file = folder.newFile("numbers.xlsx");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        // Only the worksheet entry is written, with no shared strings table, so each cell holds
        // its number directly in a v element.
        zip.putNextEntry(new ZipEntry("xl/worksheets/sheet1.xml"));
        zip.write(("<worksheet><sheetData>"
                + "<row r=\"1\"><c r=\"A1\"><v>13800000000</v></c></row>"
                + "<row r=\"2\"><c r=\"A2\"><v>13900000000</v></c></row>"
                + "</sheetData></worksheet>").getBytes("UTF-8"));
        zip.close();

        assertEquals(Arrays.asList("13800000000", "13900000000"), FileUtils.parseFile(file.getAbsolutePath()));
    }

    /** 文本与 csv 逐行读取，GBK 编码（中文 Excel 另存）也能读出，空行跳过 */
    @Test
    public void csvInGbkIsReadLineByLine() throws Exception {
        File file = folder.newFile("receivers.csv");
        FileOutputStream out = new FileOutputStream(file);
        // The empty line between the two rows is expected to be skipped, and the GBK bytes must
        // decode back to the Chinese header.
        out.write("姓名,号码\r\n\r\n王五,13700000000\r\n".getBytes("GBK"));
        out.close();

        assertEquals(Arrays.asList("姓名,号码", "王五,13700000000"), FileUtils.parseFile(file.getAbsolutePath()));
    }

    /** 文件不存在或不是 Excel 时返回 null，调用方按“文件为空”提示 */
    @Test
    public void missingOrBrokenFileGivesNull() throws Exception {
        // A path that does not exist and a file whose content is not a workbook must both give
        // null.
        assertNull(FileUtils.parseFile(new File(folder.getRoot(), "none.xls").getAbsolutePath()));
        File broken = folder.newFile("broken.xls");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not a workbook".getBytes("UTF-8"));
        out.close();
        assertNull(FileUtils.parseFile(broken.getAbsolutePath()));
    }
}

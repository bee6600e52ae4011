/*
 * Turns spreadsheet contents into a list of text rows, one string per row. Legacy .xls input goes
 * through the JXL library: every sheet is read in order, and each cell is turned into text by
 * getCellFormatValueToJXL, which shares the numeric format field. For .xlsx, readXLSX opens the
 * file as a zip archive. It first builds the shared-string dictionary from sharedStrings.xml, then
 * reads a single sheet XML, replacing string indexes and rewriting plausible decimal serials as
 * dates. The .xls path logs failures through FileExecutionContext and returns null, while readXLSX
 * lets exceptions propagate.
 */
package com.drarano.noticeking.util.FileParse;

import android.util.Xml;

import com.drarano.noticeking.util.DateUtil;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.xmlpull.v1.XmlPullParser;

public class ExcelTool
{
    /**
     * Allows up to ten fraction digits, with no grouping and no trailing zeros, so 3.0 becomes "3"
     * and 1.25 stays "1.25".
     */
    private NumberFormat format = new DecimalFormat("#.##########");
    private String line = System.getProperties().getProperty("line.separator");

    /**
     * 用JXL组件操作EXCEL2003文件
     *
     * @param file
     *            导入的文件
     * @return 每行一个以逗号分隔的字符串，解析失败时返回null
     */
    public List<String> jxExcel2003(InputStream file)
    {
        // Rows from all sheets go into this one list in sheet order, with nothing marking where
        // one sheet ends and the next begins.
        List<String> excelList = new ArrayList<String>();
        Workbook workBook = null;

        try
        {
            // Any exception from here on, such as a stream that is not an .xls workbook, sends
            // control to the catch block, so callers get null rather than a partial list.
            workBook = Workbook.getWorkbook(file);
            if (workBook != null)
            {
                int sheetNum = workBook.getNumberOfSheets();
                for (int j = 0; j < sheetNum; j++)
                {
                    Sheet sheet = workBook.getSheet(j);
                    // Every row uses the sheet-wide column count, so each row yields the same
                    // number of fields, with blank cells adding empty fields, as in "a,b,".
                    int colCount = sheet.getColumns();

                    int rowCount = sheet.getRows();

                    Cell cell;
                    for (int i = 0; i < rowCount; i++)
                    {
                        // The first cell is read before the loop so that commas go only between
                        // fields; cell text is joined as is, without quoting.
                        cell = sheet.getCell(0, i);
                        String colStr = getCellFormatValueToJXL(cell);
                        for (int k = 1; k < colCount; k++)
                        {
                            cell = sheet.getCell(k, i);
                            colStr = colStr + "," + getCellFormatValueToJXL(cell);
                        }
                        excelList.add(colStr);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Logs the message together with the stack trace; the finally block still closes the
            // workbook before null is returned.
            FileExecutionContext.error(e, "解析EXCEL2003或et文件失败！");
            return null;
        }
        finally
        {
            if (workBook != null)
            {
                // Runs after both success and failure, releasing the workbook's resources.
                workBook.close();
            }
        }
        return excelList;
    }

    /**
     * Converts one JXL cell to text: numbers use the shared format, real date cells become
     * formatted timestamps, and anything else uses the cell's displayed contents.
     */
    private String getCellFormatValueToJXL(Cell cell)
    {
        CellType cellType = cell.getType();
        String val;
        if ((cellType == CellType.NUMBER) || (cellType == CellType.NUMBER_FORMULA))
        {
            // 判断当前的cell类型
            double numericCellValue = ((NumberCell) cell).getValue();
            val = format.format(numericCellValue, new StringBuffer(), new FieldPosition(0)).toString();
        }
        else if ((cellType == CellType.DATE) || (cellType == CellType.DATE_FORMULA))
        {
            if (cell instanceof DateCell)
            {
                // Milliseconds since the epoch; the next line divides by 1000 to get the seconds
                // string that DateUtil expects.
                long time = ((DateCell) cell).getDate().getTime();
                // 减去8小时（28800秒）的时区偏移
                val = DateUtil.getYYYYMMDDHHmmBySecond((time / 1000 - 28800) + "");
                val = val.replace("\"", "");
            }
            else
            {
                // A date-typed cell that is not a DateCell falls back to its displayed text, with
                // quotes stripped the same way.
                val = cell.getContents();
                val = val.replace("\"", "");
            }
        }
        else
        {
            val = cell.getContents();
        }
        return val;
    }

    /**
     * 利用XmlPullParser读取xlsx，处理了时间问题
     *
     * @param file
     *            导入的文件
     * @param colFlag
     *            sheet下标，从0开始
     * @return List<String>
     * @throws Exception
     */
    public List<String> readXLSX(File file, int colFlag) throws Exception
    {
        // Only the sheet chosen by colFlag is read, and each row's cells are joined by
        // List.toString, not by the plain commas used for .xls.
        List<String> excelList = new ArrayList<String>();
        List<String> rowlist = new ArrayList<String>();
        ArrayList<String> sharedString = new ArrayList<String>();
        // Opened before the try block, so a failure here throws without needing a close; once it
        // is open, the finally block closes it on every path.
        ZipFile xlsxFile = new ZipFile(file);
        try
        {
        // xlsx中共用的字符串字典，文件名称是sharedStrings.xml
        ZipEntry sharedStringXML = xlsxFile.getEntry("xl/sharedStrings.xml");
        // A workbook without text cells may lack this entry, in which case the dictionary stays
        // empty.
        if (sharedStringXML != null)
        {
            InputStream inputStream = xlsxFile.getInputStream(sharedStringXML);
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(inputStream, "utf-8");
            int evtType = xmlParser.getEventType();
            // One si can hold several r/t runs of rich text, so the runs are appended into a
            // single buffer.
            StringBuilder siText = new StringBuilder();
            // Phonetic rPh blocks contain their own t elements; this flag keeps that reading text
            // out of the string value.
            boolean inPhonetic = false;
            while (evtType != XmlPullParser.END_DOCUMENT)
            {
                switch (evtType)
                {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParser.getName();
                        if (tag.equalsIgnoreCase("si"))
                        {
                            siText = new StringBuilder();
                        }
                        else if (tag.equalsIgnoreCase("rPh"))
                        {
                            inPhonetic = true;
                        }
                        else if (tag.equalsIgnoreCase("t") && !inPhonetic)
                        {
                            // nextText consumes the text up to the closing t, so the END_TAG case
                            // never sees t.
                            siText.append(xmlParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlParser.getName().equalsIgnoreCase("si"))
                        {
                            // The list position is the shared-string index, so the fourth si
                            // becomes index 3.
                            sharedString.add(siText.toString());
                        }
                        else if (xmlParser.getName().equalsIgnoreCase("rPh"))
                        {
                            inPhonetic = false;
                        }
                        break;
                }
                evtType = xmlParser.next();
            }
        }

        // 上面已经对整个字典遍历了一遍，现在这个ArrayList里面存放的就是字典了，并且按照0...n的顺序排好了

        // 上一步会去做sharedStrings.xml，这里开始做正文
        ZipEntry sheetXML = xlsxFile.getEntry("xl/worksheets/sheet" + (colFlag + 1) + ".xml");
        InputStream inputStream_sheet = xlsxFile.getInputStream(sheetXML);
        XmlPullParser xmlParser_sheet = Xml.newPullParser();
        xmlParser_sheet.setInput(inputStream_sheet, "utf-8");
        int evtType_sheet = xmlParser_sheet.getEventType();
        // Kept across rows; the row-end check uses it to tell whether any v has been seen yet.
        String v_value = null;
        boolean nexttype_c = false;
        while (evtType_sheet != XmlPullParser.END_DOCUMENT)
        {
            switch (evtType_sheet)
            {
                case XmlPullParser.START_TAG:
                    String tag_sheet = xmlParser_sheet.getName();
                    if (tag_sheet.equalsIgnoreCase("row"))
                    {
                        // 行开始时不做处理
                    }
                    else if (tag_sheet.equalsIgnoreCase("c"))
                    {
                        // A c with t="s" has its v read as a shared-string index. The
                        // flag holds until the next c.
                        if ("s".equals(xmlParser_sheet.getAttributeValue(null, "t")))
                        {
                            nexttype_c = true;
                            System.out.println(nexttype_c + "有");
                        }
                        else
                        {
                            System.out.println(nexttype_c + "没有");
                            nexttype_c = false;
                        }
                    }
                    else if (tag_sheet.equalsIgnoreCase("v"))
                    {
                        v_value = xmlParser_sheet.nextText();
                        if (v_value != null)
                        {
                            if (nexttype_c)
                            {
                                // For example, a c with t="s" and a v of "3" adds
                                // sharedString.get(3).
                                rowlist.add(sharedString.get(Integer.parseInt(v_value)));
                            }
                            else
                            {
                                // A value such as 45000.5 matches and is tried as a date, while an
                                // integer such as 42 has no dot and is kept as is.
                                String regEx = "^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$ ";
                                // 编译正则表达式
                                Pattern pattern = Pattern.compile(regEx);
                                Matcher matcher = pattern.matcher(v_value);
                                if (matcher.matches())// 匹配是否包含浮点数
                                {
                                    // 处理时间
                                    Date temp = DateUtil.getDate_Excel2007(false, Double.valueOf(v_value));
                                    int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                                    // Date.getYear counts from 1900, so with a current year Y only
                                    // years Y-99 through Y+99 become timestamps; other values keep
                                    // the raw text.
                                    if ((temp.getYear() > (nowYear - 100 - 1900))
                                            && (temp.getYear() < ((nowYear + 100) - 1900)))
                                    {
                                        // The timestamp is passed to DateUtil as a string of whole
                                        // seconds.
                                        rowlist.add(DateUtil.getYYYYMMDDHHmmBySecond((temp.getTime() / 1000) + ""));
                                    }
                                    else
                                    {
                                        rowlist.add(v_value);
                                    }
                                }
                                else
                                {
                                    rowlist.add(v_value);
                                }

                            }

                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser_sheet.getName().equalsIgnoreCase("row"))
                    {
                        // Rows that end before the first v anywhere are dropped; after that, an
                        // empty row yields "" because "[]" loses its brackets.
                        if (v_value != null)
                        {
                            String temp = rowlist.toString();
                            // List.toString gives "[x, 1]", and stripping the brackets leaves "x,
                            // 1", with fields separated by comma and space.
                            excelList.add(temp.substring(1, temp.length() - 1));
                            // A fresh list starts the next row, so cells never carry over.
                            rowlist = new ArrayList<String>();
                        }
                    }
                    break;
            }
            evtType_sheet = xmlParser_sheet.next();
        }
        return excelList;
        }
        finally
        {
            xlsxFile.close();
        }
    }

    public boolean isExcel2003(InputStream input, String properties)
    {
        return true;
    }

    public boolean isExcel2007(InputStream input, String properties)
    {
        return true;
    }

    public List<String> jxExcel2007(InputStream file, int sheetNumber)
    {
        return null;
    }

}

/*
 * Lets the user list or export the customer rows (table komt) of the current company, optionally
 * limited to a date range on DATUM_U, and writes the export as prenosKomt.xml into a chosen
 * folder. printPressed dispatches on the pressed control: the icon button picks the folder,
 * "Prikaz podataka" fills the grid, and "Prenos podataka" runs a wider joined query and turns
 * every row into XML. Before either query, unosIspravanDo calls saEkrana, which copies the text
 * fields into lokacija, datumOd and datumDo. Both queries replace pom_kartica, the model shared
 * between the grid and the export loop.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class ExportKomt1XML extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtLokacija;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    /**
     * Set to null by saEkrana when the location field is blank; printPressed treats null as "no
     * location entered".
     */
    private String lokacija = "";
    private java.util.Date datumOd = null;
    private java.util.Date datumDo = null;

    /**
     * Replaced by the result of each query, so after an export it holds the export rows, not the
     * ones shown in the grid.
     */
    CursorTableModel pom_kartica = new CursorTableModel();

    private JProgressBar progressBar;


    /**
     * Installs the initial empty model, sizes the frame and puts the cursor in the start-date
     * field.
     */
    public ExportKomt1XML(Application aApp) {
        super(aApp);
        setTitle("Export komitenata u XML fajlove");
        tblSpisak.setModel(pom_kartica);
        pack();
        SwingUtil.setFocusTo(txtDatumOd, true);
    }

    protected void initComponents() {
        tblSpisak = getTable2(750, 400);
        txtLokacija = SwingUtil.createSelectAllTextField(235, true);
        txtLokacija.setDocument(new StringDocument(100));
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * Reads all three fields at once; a blank location becomes null through nullIfEmpty.
     */
    public void saEkrana() {
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtDatumOd) {
            return true;
        }
        saEkrana();
        if (aControl == txtDatumDo) {
            return true;
        }
        return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // The bar moves through 1, 10, 80 or 100 to show how far the press got.
        progressBar.setValue(1);

        // The folder button carries the report name "izbor"; it only fills the text field and
        // returns, and lokacija picks up the new path on the next validation. Backslashes become
        // forward slashes, e.g. C:\prenos becomes C:/prenos.
        if (aReport.equalsIgnoreCase("izbor")) {
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
            if (ifd.execute()) {
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
                SwingUtil.setFocusTo(txtDatumOd, true);
            }
            return;
        }
        // Called here so the field values are copied into lokacija and the dates before they are
        // checked and used.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        progressBar.setValue(10);
        String putanja = lokacija;

        // A blank location stops both actions, even the display that does not write a file.
        if (lokacija == null) {
            JOptionPane.showMessageDialog(this, "Unesite lokaciju USB-a.",
                    "Neispravan unos",
                    JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }
        if (aName.equalsIgnoreCase("Prikaz podataka")) {
            // Parameters bind in this order: company code, then datumOd, then datumDo. The date
            // clause takes two parameters and is appended only when both dates are set, so a date
            // filter needs both dates.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(Procedure.sifra_preduzeca));
            if (datumOd != null && datumDo != null) {
                params.add(new java.sql.Date(datumOd.getTime()));
                params.add(new java.sql.Date(datumDo.getTime()));
            }
            // The aliases must match the column names used in configureTable; rows are ordered by
            // customer code, with the newest DATUM_U first.
            String SQL_LIST = new StringBuilder("SELECT K.SIFRA,K.NAZIV AS KOMITENT,K.TEL AS TELEFON,K.ADRESA,K.DATUM_U ")
            .append(" FROM komt AS K  WHERE K.SIFRAP = ? ")
                    .append((datumOd != null && datumDo != null ? " AND (CAST(K.DATUM_U AS DATE) BETWEEN ? and ? )" : ""))
                    .append(" ORDER BY K.SIFRA,K.DATUM_U DESC ").toString();
            // configureTable only installs the new model when the query returned columns.
            pom_kartica=DataCollector.vratiKursorZa(SQL_LIST, params) ;
            configureTable();
            progressBar.setValue(80);
        }

        if (aName.equalsIgnoreCase("Prenos podataka")) {
            ArrayList<Object> params_XML=new ArrayList<Object>();
            params_XML = new ArrayList<Object>();
            // Same binding order as the display query: company code, then the two dates when both
            // are set.
            params_XML.add(new Integer(Procedure.sifra_preduzeca));
            if (datumOd != null && datumDo != null) {
                params_XML.add(new java.sql.Date(datumOd.getTime()));
                params_XML.add(new java.sql.Date(datumDo.getTime()));
            }
            // The outer joins keep customers that have no place or no contract-price row (those
            // columns come back empty), and a customer with several ugovorene_cijene rows appears
            // once per row. Each alias becomes an XML element name in the loop below.
            String sql ="SELECT "
                    + "(K.SIFRA) as IDKomitenta,"
                    + "(K.NAZIV) AS Naziv,"
                    + "K.ZIRORAC AS ZiroRac,"
                    + "K.TEL AS Telefon,"
                    + "M.NAZIV AS Mesto,"
                    + "K.PTT AS PTT,"
                    + "K.ADRESA AS Adresa,"
                    + "K.IDENTBROJ AS JIB,"
                    + "K.PDVBROJ AS PDVBROJ, "
                    + "K.RABAT AS Rabat,"
                    + "U.OTKUP AS Otkup,"
                    + "U.IZNOSNAPLATEOTKUPADO AS NaplataOtkupaDo,"
                    + "(U.CENAOTKUPA) as CenaOtkupa,"
                    + "U.PROCENATNAPLATEOTKUPA AS ProcenatNaplateOtkupa,"
                    + "(K.BLOKIRAN) as Blokiran,"
                    + "K.VALUTA AS Valuta,"
                    + "(K.NAPOMENA) Napomena, "
                    + "K.MINCENANALOGA AS MinCenaNaloga,"
                    + "K.NOVAADRESA AS NovaAdresa,"
                    + "K.UGOVORENECENE AS UgovoreneCene, "
                    + "K.KES AS Kes, K.REFERENCA AS Referenca,"
                    + "K.POSLOVNAJEDINICA AS PoslovnaJedinica, "
                    + "K.IDCEN AS IDCen,"
                    + "K.JEDINSTVENACENA AS JedinstvenaCena,"
                    + "K.OT_CEN AS ot_cen,"
                    + "U.OSIGURANJE AS Osiguranje,"
                    + "U.OSIGURANJEPROCENAT AS OsiguranjeProcenat, "
                    + "U.VOD AS VremenskiOdrDostava,"
                    + "U.VODPROCENAT AS VodProcenat, "
                    + "U.TENDER AS Tender,"
                    + "U.CENATENDERA AS CenaTendera, "
                    + "K.SMSIZNOS AS SMSIznos,  "
                    + "U.POVRAT AS Povrat,"
                    + "U.POVRATPROCENAT AS PovratProcenat,"
                    + "U.DGL AS DodatakNaGorivo,"
                    + "U.DGLIZNOS AS DglIznos,"
                    + "U.UBRZANADOSTAVA AS UbrzanaDostava ,"
                    + "U.UBRZANADOSTAVACENA AS UbrzanaDostavaCena , "
                    + "K.ELEKTRONSKIPOTPIS AS ElektronskiPotpis,"
                    + "K.BROJDANA AS BrojDana  "
                    + "FROM komt AS K  "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN ugovorene_cijene AS U ON K.ID=U.KOMTID "
                    + "WHERE K.SIFRAP = ? "
                    + ((datumOd != null && datumDo != null ? " AND (CAST(K.DATUM_U AS DATE) BETWEEN ? and ? )" : ""))
                    + " ORDER BY K.SIFRA,K.DATUM_U ";
            // The export rows are not shown in the grid, because configureTable is not called
            // here.
            pom_kartica  = DataCollector.vratiKursorZa(sql, params_XML);
            progressBar.setValue(100);
            // An empty result writes no file and shows no message.
            if(pom_kartica.getRowCount()>0){


                // For example, lokacija "E:/prenos" gives E:/prenos/prenosKomt.xml as an absolute
                // path.
                String filename =new File(lokacija+"/prenosKomt.xml").getAbsolutePath();
                SystemOut.println("filename---"+filename);
                try {
                    // The whole document is built in memory first and then copied to the UTF-8
                    // file in one println.
                    Writer writer = new StringWriter() ;
                    XmlWriter  xmlwriter = new XmlWriter(writer);
                    PrintWriter out1 =TextPrinter.createPrintWriter(filename, "UTF-8");
                    // Starts the header with the version and standalone attributes; endEntity("?")
                    // closes it.
                    xmlwriter.writeEntity("?xml");
                    xmlwriter.writeAttribute("version", "1.0");
                    xmlwriter.writeAttribute("standalone", "yes");
                    xmlwriter.endEntity("?");
                    xmlwriter.writeText("\n");
                    // Root element wrapping every Komitenti element; closed by the endEntity after
                    // the row loop.
                    xmlwriter.writeEntity("NewDataSet");
                    xmlwriter.writeText("\n");

                    // one <Komitenti> element per row, one child element per column; empty values are written as a single space
                    for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                        xmlwriter.writeEntity("Komitenti");
                        xmlwriter.writeText("\n");

                        for (int j = 0; j < pom_kartica.getColumnCount(); j++) {

                            // The column label, i.e. the SQL alias such as IDKomitenta or Naziv,
                            // is used directly as the element name.
                            String kolona = pom_kartica.getColumnName(j);
                            xmlwriter.writeEntity(kolona);
                            xmlwriter.writeText(pom_kartica.getStringAtCol(i, kolona).length() == 0 ? " " : pom_kartica.getStringAtCol(i, kolona));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");
                        }
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                    }
                    xmlwriter.endEntity();

                    // Closing finishes any open elements before the buffer is read.
                    xmlwriter.close();
                    SystemOut.println(writer.toString());
                    // println adds a line separator after the closing root tag.
                    out1.println(writer.toString());
                    out1.flush();
                    out1.close();
                    SwingUtil.prikaziObavjestenje(this, "Export podataka je završen!");
                } catch (Exception e) {
                    SwingUtil.prikaziObavjestenje(this, "Prenos nije završen, pokušajte ponovo!");
                    SwingUtil.setFocusTo(txtDatumOd, true);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void configureTable() {
        // An empty model (no columns) keeps the current grid model, so column sizing is not
        // applied to a result without columns.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // The names must match the aliases in the display query; each column gets three width
            // values.
            SwingUtil.setColumn(tblSpisak, "SIFRA", 10, 40, 60);
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 100, 180,250);
            SwingUtil.setColumn(tblSpisak, "TELEFON", 30, 50, 70);
            SwingUtil.setColumn(tblSpisak, "ADRESA", 45, 75, 180);
            SwingUtil.setColumn(tblSpisak, "DATUM_U", 30, 220, 450);
        }
        super.configureTable();
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(2, 0);
        // The labels here are the names that printPressed compares against to choose display or
        // export.
        content.add(createButton(new DoAction(this, "Prikaz podataka", "")));
        content.add(createButton(new DoAction(this,"Prenos podataka", "")));
        aContainer.add(content);
    }

    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(4, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:", 100));
        row.add(txtLokacija);
        // The location starts from the stored transfer path in Opcije.lprenos.
        txtLokacija.setText(Opcije.lprenos);
        // This button has an empty name and the report "izbor", which printPressed handles as the
        // folder picker.
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 100));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);
        aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Holds only the progress bar, which printPressed updates.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row = createFlowPane();
        progressBar = new JProgressBar();
        Dimension size = progressBar.getPreferredSize();
        // The default size is scaled by Procedure.fw and Procedure.fh, then widened by 600 and
        // raised by 5, e.g. a width of 150 with fw 1.0 becomes 750.
        progressBar.setPreferredSize(new Dimension((int) (Procedure.fw * size.width + 600), (int) (Procedure.fh * size.height + 5)));
        progressBar.setIndeterminate(false);

        progressBar.setVisible(true);

        row.add(progressBar);
        content.add(row);

        aContainer.add(content);
    }
}

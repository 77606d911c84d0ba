/*
 * Exports totals of outgoing ('IZ') documents for one warehouse and date range into a
 * '#'-separated text file in C:/PRENOS/. initComponents builds the input fields, the layout
 * methods place them, and the single button's action label "Prenos u TXT fajl" is what
 * printPressed checks in aName. printPressed first calls unosIspravanDo, which reads the screen
 * through saEkrana and resolves the warehouse code to its row ID. It then clears old .txt files,
 * runs one grouped query and writes one line per document. The fields sifras, datumOd, datumDo and
 * sklaid are state that validation fills and the export reads.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosPodataka_kontoprom extends IzvjestajFrame
{

    private static final long serialVersionUID = 1L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Fiscal year, read once in the constructor; it is sent to the query only when
     * Opcije.viseGodina is set.
     */
    private int godina = 0;
    private int sifras = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * ID of the skla row matching the current company and the entered code; 0 means no such
     * warehouse.
     */
    private int sklaid =0;

    public PrenosPodataka_kontoprom(final Application aApp)
    {
        super(aApp);
        setTitle("Prepis u tekstualni fajl");
        godina = Procedure.godina_preduzeca;
        this.pack();
    }

    protected void initComponents()
    {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(320);
        // The listener is given table SKLA, key column SIFRA and display column NAZIV, with
        // txtSifrasNatpis as the field that shows the name.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The browse over SKLA is restricted with WHERE SIFRAP= to warehouses of the current
        // company, the same filter the lookups below use.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]
            {
                "NAZIV"
            }, new Object[]
            {
                "WHERE SIFRAP=", Procedure.sifra_preduzeca
            }, application, "registar.skla"));

        txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsEast(final Container aContainer)
    {
    }

    protected void layoutComponentsNorth(final Container aContainer)
    {
        JPanel glavniPanel = createGridPane(2, 1);
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladište:", 58));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        glavniPanel.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 58));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("do:", 15));
        red.add(txtDatumDo);
        glavniPanel.add(red);

        aContainer.add(glavniPanel);
    }

    protected void layoutComponentsSouth(final Container aContainer)
    {
        // A 2x2 grid that holds only the export button.
        JPanel glavniPanel = createGridPane(2, 2);
        glavniPanel.add(createButton(new IzvStampaPodatakaAction(this, "Prenos u TXT fajl", "")));
        aContainer.add(glavniPanel);
    }

    protected void layoutComponentsWest(final Container aContainer)
    {
    }

    @Override
    public void saEkrana()
    {
        // An empty or non-numeric code becomes 0, which unosIspravanDo rejects as a missing
        // warehouse; a null date is likewise treated as not entered.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    public void printPressed(final java.awt.Component aControl, final String aName, final String aReport)
    {
        // When called for a control other than the three text fields, every check runs, so the
        // export only proceeds with a valid warehouse and both dates.
        if (!unosIspravanDo(aControl))
        {
            return;
        }

        // Every .txt file in C:/PRENOS/ is deleted before the export; if the folder is absent or
        // not a directory, nothing is deleted.
        File file = new File("C:/PRENOS/");
        if (file.exists() && file.isDirectory())
        {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++)
            {
                if (fList[i].getAbsolutePath().endsWith(".txt"))
                {
                    fList[i].delete();
                }
            }
        }

        // Repeats the warehouse lookup from unosIspravanDo, so sklaid reflects the code currently
        // on screen.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        if (aName.contains("Prenos u TXT fajl"))
        {
            // Parameter order must match the placeholders: SKLAID, then GODINA only when that
            // clause is added, then the two BETWEEN bounds.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            if (Opcije.viseGodina)
            {
                params.add(godina);
            }
            params.add(datumOd);
            params.add(datumDo);

            // Grouped by document. VRIJEDNOST sums round(IZNMALD-IZNOSRAB, 2) + IZPDV over the
            // item lines, so lines (100, 10, 15.3) and (50, 0, 8.5) give 90+15.3 + 50+8.5 = 163.8,
            // with PDV 23.8 and POPUST 10. BETWEEN includes both end dates.
            String sql = "SELECT K.IDENTBROJ,P.DOK,P.DPO,P.VALUTA,ROUND(sum(ROUND((PS.IZNMALD-PS.IZNOSRAB),2)+PS.IZPDV),2) VRIJEDNOST,  "
                    + "ROUND(sum((PS.IZPDV)),2) PDV,sum(ROUND((PS.IZNOSRAB),2)) POPUST  "
                    + "FROM promet AS P  "
                    + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  "
                    + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID  "
                    + "WHERE P.SKLAID = ?  "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + "  AND P.VRPROM = 'IZ' AND (P.DPO  BETWEEN ? AND ?) "
                    + " GROUP BY dok ";

            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            // With no matching documents a warning appears, and the completion message at the end
            // still follows it.
            if (data.getRowCount() > 0)
            {
                try
                {
                    // The name has the form K_yyyyMMdd_yyyyMMdd.txt. getYear counts from 1900 and
                    // getMonth from 0, so a month index of 2 becomes "03" after adding 1 and
                    // padding, and day 5 becomes "05".
                    String naziv_fajla = new StringBuilder("K_").append(datumOd.getYear() + 1900)
                            .append(TextUtil.padLeft(datumOd.getMonth() + 1 + "", 2, "0"))
                            .append(TextUtil.padLeft(datumOd.getDate() + "", 2, "0"))
                            .append("_")
                            .append(datumDo.getYear() + 1900)
                            .append(TextUtil.padLeft(datumDo.getMonth() + 1 + "", 2, "0"))
                            .append(TextUtil.padLeft(datumDo.getDate() + "", 2, "0"))
                            .append(".txt")
                            .toString();

                    SystemOut.println(new StringBuilder("NAZIV FAJLA...").append(naziv_fajla).toString());

                    String filename = new File(new StringBuilder("C:/PRENOS/").append(naziv_fajla).toString()).getAbsolutePath();

                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    SystemOut.println("PREPIS ARTIKALAAAAAAAAAAAAAAAAAAAA");
                    // Each row becomes one line: IDENTBROJ#DOK#DPO#VALUTA#VRIJEDNOST#PDV#POPUST,
                    // with both dates passed through Util.formatDate.
                    for (int i = 0; i < data.getRowCount(); i++)
                    {
                        SystemOut.println("USAO U PETLJU");
                        out.print(data.getStringAtCol(i, "IDENTBROJ"));
                        out.print("#");
                        out.print(data.getStringAtCol(i, "DOK"));
                        out.print("#");
                        out.print(Util.formatDate(data.getDateAtCol(i, "DPO")));
                        out.print("#");
                        out.print(Util.formatDate(data.getDateAtCol(i, "VALUTA")));
                        out.print("#");
                        out.print(data.getDoubleAtCol(i, "VRIJEDNOST"));
                        out.print("#");
                        out.print(data.getDoubleAtCol(i, "PDV"));
                        out.print("#");
                        out.println(data.getDoubleAtCol(i, "POPUST"));
                    }

                    // PrintWriter does not throw on write failures, so checkError is read before
                    // close and a failure is turned into an IOException for the handler below.
                    out.flush();
                    boolean greskaUpisa = out.checkError();
                    out.close();
                    if (greskaUpisa)
                    {
                        throw new IOException("Greška pri upisu u fajl " + filename);
                    }
                }
                catch (Exception x)
                {
                    // Any exception in this block, including one from building the file name or
                    // opening the writer, is logged and shown, and the return skips the completion
                    // message.
                    SystemOut.println(x);
                    JOptionPane.showMessageDialog(this, "Prenos nije izvršen: " + x.getMessage(), "Greška", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            else
            {
                JOptionPane.showMessageDialog(this, "Prenos nije izvršen.", "Obavještenje", JOptionPane.WARNING_MESSAGE);
            }

            JOptionPane.showMessageDialog(this, "Prenos podataka je završen.", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public boolean unosIspravanDo(final java.awt.Component aControl)
    {
        // Leaving the code field passes without checks. Leaving txtDatumOd checks only the
        // warehouse, leaving txtDatumDo also checks datumOd, and any other control runs every
        // check.
        if (aControl == txtSifras)
        {
            return true;
        }

        saEkrana();
        if (sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Resolves the code to an ID within the current company; an unknown code leaves sklaid at
        // 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        if (sklaid == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtDatumOd)
        {
            return true;
        }

        if (datumOd == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo)
        {
            return true;
        }

        if (datumDo == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Only a start date strictly after the end date is rejected, so a one-day range with equal
        // dates passes.
        if (datumOd.after(datumDo))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    @Override
    public void onShow()
    {
    }
}

/*
 * Posts sales documents for a chosen date range into the blagajna table. unosIspravanDo must pass
 * and the user must confirm. Then printPressed reads fakt rows with R_Z 'G' from the company's
 * warehouses, grouped per date and document number, and inserts one blagajna row for each group.
 * For each group it first looks for a blagajna row with the same RACUN key and reuses that row's
 * NALOG and RED. Otherwise it takes the first free NALOG and the next RED under it. The dates come
 * from saEkrana, which unosIspravanDo calls first.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class Knjizenje_FaktBlagajna extends IzvjestajFrame {
    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtDatumod;
    private JTextField txtDatumdo;
    /**
     * Start and end of the period, filled by saEkrana from the text fields; a null value from
     * Util.strToDate is rejected by unosIspravanDo.
     */
    private Date datumod= null;
    private Date datumdo= null;


    public Knjizenje_FaktBlagajna(Application aApp) {
        super(aApp);
        setTitle("Knjiženje u Kif");

        pack();
    }

    @Override
    protected void initComponents() {

        txtDatumod = SwingUtil.createSelectAllTextField(102, true);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));



        txtDatumdo = SwingUtil.createSelectAllTextField(102,true);
        txtDatumdo.setDocument(new DateDocument());
        txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {


    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
        JPanel content =createGridPane(0,1);
        JPanel row=createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",74)); row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("do:"));          row.add(txtDatumdo);
        content.add(row);
        
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel buttons=createGridPane(1,1);
        buttons.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje","")));
        aContainer.add(buttons);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {

    }

    /**
     * Called at the start of unosIspravanDo, so the dates printPressed later uses are the ones
     * that were just validated.
     */
    public void saEkrana() {
        datumod= Util.strToDate(txtDatumod.getText().trim());
        datumdo= Util.strToDate(txtDatumdo.getText().trim());

    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        // Validation also refreshes datumod and datumdo from the screen; on failure a message has
        // already been shown and focus moved.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        
       
        SystemOut.println("PRINT OK");
        
        if (aName.equalsIgnoreCase("Knjiženje")) {

            // Declining returns before dispose, so the frame stays open with focus on the start
            // date.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite knjiženje u Blagajnu?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDatumod);
                return;
            } else {
                int max_redbroj = 0;

                // par_usluga is both the opisb code joined to get KONTID and the SIFRAO written to
                // each row, so the two always match; vrsta is fixed at 1, so every row here is
                // posted to DUGUJE.
                int par_usluga = 99;
                int vrsta=1;


                // Parameter order matches the three placeholders: company code for the warehouse
                // subquery, then period start and end as java.sql.Date.
                ArrayList<Object> params  = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                params.add(new java.sql.Date(datumod.getTime()));
                params.add(new java.sql.Date(datumdo.getTime()));

                String sql = "SELECT F.DATUM DATN,F.BRDOK NALOG,F.OPIS, (OB.KONTID) AS KONTID,(K.SIFRA) AS SIFRAK,F.KOMTID,(K.NAZIV) AS NAZIV, sum(F.VRED_POR)IZNOS,F.BRDOK RACUN ";
                sql += " FROM fakt AS F LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID ";
                sql +=" LEFT OUTER JOIN opisb AS OB ON "+  par_usluga +"=OB.SIFRA ";
                sql +=" LEFT OUTER JOIN kont AS KO ON OB.KONTID=KO.ID ";
                sql += " WHERE F.R_Z= 'G' ";
                sql += " and F.SKLAID IN (SELECT ID FROM skla WHERE SIFRAP=?) ";
                sql += " AND F.DATUM between ? and ? ";
                // Grouping by the first two columns, date and document number, sums VRED_POR into
                // one IZNOS per document per day.
                sql+= " group BY 1,2 ";
                CursorTableModel c_blagajna = DataCollector.vratiKursorZa(sql, params);

                for (int i = 0; i < c_blagajna.getRowCount(); i++) {
                    Integer max_nalog=0;

                    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                    dodajUslov("VRSTA", vrsta);
                    // RACUN key is the document number followed by the last two characters of the
                    // year padded to four; for document 157 in year 2024 the key is 15724. The
                    // same key is rebuilt for the insert below.
                    dodajUslov("RACUN", c_blagajna.getStringAtCol(i, "RACUN") + TextUtil.padRight("" + Procedure.godina_preduzeca, 4, "0").substring(2));

                    CursorTableModel cmt = readTab("blagajna");

                    // A row already posted for this RACUN supplies NALOG and RED for reuse; with
                    // no match both are 0, which leads to the branch below.
                    max_nalog=   !cmt.isEmpty() ? cmt.getIntAtCol("NALOG") : 0;
                    max_redbroj=   !cmt.isEmpty() ? cmt.getIntAtCol("RED") : 0;


                    // No earlier posting: take the first free NALOG for this company and vrsta,
                    // then RED one past the highest RED under that NALOG, or 1 when it has none; a
                    // highest RED of 4 gives 5.
                    if(max_nalog==0){
                        //ako ne postoji broj racuna onda koji je prviispracan slobodan
                        ArrayList<Object> paramsNal = new ArrayList<Object>();
                        paramsNal.add(Procedure.sifra_preduzeca);
                        paramsNal.add(vrsta);

                        max_nalog = PrviSlobodanBrojListener.pronadji(max_nalog, null, "BLAGAJNA", "NALOG", " where SIFRA=?  AND VRSTA=?  ", paramsNal);

                        SystemOut.println("dddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd"+max_nalog);




                        // f-ja koja će da vrati max rb.
                        
                        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                        dodajUslov("VRSTA", vrsta);
                        dodajUslov("NALOG", max_nalog);

                        CursorTableModel c_maxrbrs = findCol("blagajna", "MAX(RED)AS RED");
                        boolean result = !c_maxrbrs.isEmpty();
                        max_redbroj = (result ? c_maxrbrs.getIntAtCol("RED") + 1 : 1);


                        SystemOut.println("ssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssss"+max_redbroj);

                    }


                    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                    dodajUslov("VRSTA", vrsta);
                    dodajUslov("RACUN", c_blagajna.getStringAtCol(i, "RACUN") + TextUtil.padRight("" + Procedure.godina_preduzeca, 4, "0").substring(2));

                    dodajUpis("NALOG", max_nalog);
                    dodajUpis("DATN", Util.dateToSQLDate(c_blagajna.getDateAtCol(i, "DATN")));
                    dodajUpis("SIFRAO", par_usluga);
                    // OPIS is built from the grouped NALOG column (the document number), the
                    // two-digit year suffix, the client name and the client code, e.g. "UPLATA PO
                    // RACUNU 157/24 - name 12".
                    dodajUpis("OPIS", "UPLATA PO RACUNU " + c_blagajna.getIntAtCol(i, "NALOG") + "/" + TextUtil.padRight("" + Procedure.godina_preduzeca, 4, "0").substring(2) + " - " + c_blagajna.getStringAtCol(i, "NAZIV") + " " + c_blagajna.getIntAtCol(i, "SIFRAK"));
                    dodajUpis("KONTID", c_blagajna.getIntAtCol(i, "KONTID"));
                    dodajUpis("KOMTID", c_blagajna.getIntAtCol(i, "KOMTID"));
                    dodajUpis("RED", max_redbroj);
                    // With vrsta 1 the grouped amount goes to DUGUJE and POTRAZ is zero; any other
                    // vrsta would swap the two sides.
                    if (vrsta == 1) {
                        dodajUpis("DUGUJE", c_blagajna.getDoubleAtCol(i, "IZNOS"));
                        dodajUpis("POTRAZ", 0.00);
                    } else {
                        dodajUpis("DUGUJE", 0.00);
                        dodajUpis("POTRAZ", c_blagajna.getDoubleAtCol(i, "IZNOS"));
                    }

                    insertTab("blagajna");

                }






            }

        }

        // Reached after posting, or when aName is not Knjiženje, and closes the frame.
        dispose();
    }


    @Override
    public boolean unosIspravanDo(Component aControl) {

        // Checks run in field order and stop at the field being left. Leaving txtDatumod accepts
        // any value, and leaving txtDatumdo checks only the start date.
        saEkrana(); // uzmi iz ekrana

        if (aControl == txtDatumod) {
            return true;
        }
        if (datumod == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum za knjiženje.");
            SwingUtil.setFocusTo(txtDatumod, true);
            return false;
        }
        if (aControl == txtDatumdo) {
            return true;
        }
        if (datumdo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum za knjiženje.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }
        // Equal dates pass; only a start date after the end date is rejected.
        if (datumod.after(datumdo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }

		
    return true;
    }
}

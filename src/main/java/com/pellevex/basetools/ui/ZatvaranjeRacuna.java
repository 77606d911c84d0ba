/*
 * Lets the user close open debit entries of one account and partner against open credit entries in
 * a modal dialog. Each side is loaded by otvoreneStavke as its nal amounts minus what nal_ios
 * already links. zatvori writes one link from the two selected rows and reloads both tables, so
 * the open amounts shrink. execute blocks until the dialog is hidden and reports whether any link
 * was written.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Zatvaranje racuna komitenta na kontu: lijevo otvorene dugovne stavke (nal), desno otvorene
 * potrazne; Zatvori vezuje izabranu dugovnu i izabranu potraznu stavku (nal_ios) iznosom manjeg
 * otvorenog iznosa. execute() vraca true kad je upisana bar jedna veza.
 */
public class ZatvaranjeRacuna extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * The year, account and partner stay fixed for the dialog's life and are protected so
     * subclasses can read them; godina is written into every new link row.
     */
    protected final int godina;
    protected final int kontid;
    protected final int komtid;
    /**
     * Set by the first written link and never reset; execute returns it.
     */
    private boolean zatvoreno = false;
    private final JTable tblDuguje = new JTable();
    private final JTable tblPotrazuje = new JTable();
    private CursorTableModel duguje;
    private CursorTableModel potrazuje;

    public ZatvaranjeRacuna(Frame aOwner, int aGodina, int aKontid, int aKomtid) {
        this(aOwner, aGodina, aKontid, aKomtid, "Zatvaranje računa");
    }

    /**
     * Protected so a subclass can supply its own title; ucitaj fills both tables before the size
     * is set.
     */
    protected ZatvaranjeRacuna(Frame aOwner, int aGodina, int aKontid, int aKomtid, String aNaslov) {
        super(aOwner, aNaslov, true);
        godina = aGodina;
        kontid = aKontid;
        komtid = aKomtid;
        JPanel tabele = new JPanel(new GridLayout(1, 2, 5, 5));
        tabele.add(panel("Duguje", tblDuguje));
        tabele.add(panel("Potražuje", tblPotrazuje));
        JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton zatvori = new JButton(new AbstractAction("Zatvori") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                zatvori();
            }
        });
        zatvori.setName("zatvori");
        JButton kraj = new JButton(new AbstractAction("Kraj") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        kraj.setName("kraj");
        dugmad.add(zatvori);
        dugmad.add(kraj);
        getContentPane().add(tabele, BorderLayout.CENTER);
        getContentPane().add(dugmad, BorderLayout.SOUTH);
        // Closing the window only hides it, which ends the blocking call in execute the same way
        // Kraj does.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        ucitaj();
        setSize(900, 450);
        setLocationRelativeTo(aOwner);
    }

    private static JPanel panel(String aNaslov, JTable aTabela) {
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createTitledBorder(aNaslov));
        aTabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        p.add(new JScrollPane(aTabela), BorderLayout.CENTER);
        return p;
    }

    /** otvorene stavke jedne strane: aStrana je "D" (DUGUJE, veze NALOGD/REDD) ili "P" */
    protected CursorTableModel otvoreneStavke(String aStrana) {
        // Any side other than "D" reads POTRAZ; aStrana is also pasted into the nal_ios column
        // names NALOGD/REDD or NALOGP/REDP.
        String iznos = aStrana.equals("D") ? "N.DUGUJE" : "N.POTRAZ";
        // OTVORENO is the side amount minus all linked amounts, rounded to cents: DUGUJE 100 with
        // links of 30 and 20 gives 50. HAVING drops rows at 0, and the year test sits in the join
        // so rows without links still appear.
        String sql = "SELECT N.NALOG AS NALOG, N.RED AS RED, N.DATD AS DATUM, N.RACUN AS RACUN, N.OPIS AS OPIS, "
                + "ROUND(" + iznos + " - COALESCE(SUM(I.IZNOS), 0), 2) AS OTVORENO FROM nal AS N "
                + "LEFT OUTER JOIN nal_ios AS I ON I.SIFRA = N.SIFRA AND I.NALOG" + aStrana + " = N.NALOG AND I.RED" + aStrana + " = N.RED"
                + (Opcije.viseGodina ? " AND I.GODINA = N.GODINA" : "")
                + " WHERE N.SIFRA = ?" + (Opcije.viseGodina ? " AND N.GODINA = ?" : "")
                + " AND N.KONTID = ? AND N.KOMTID = ? AND " + iznos + " > 0"
                + " GROUP BY N.NALOG, N.RED HAVING OTVORENO <> 0 ORDER BY N.DATD, N.NALOG, N.RED";
        // Parameters follow the placeholders in order: company, then year only when the query asks
        // for it, then account and partner.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            params.add(godina);
        params.add(kontid);
        params.add(komtid);
        return DataCollector.vratiKursorZa(sql, params);
    }

    private void ucitaj() {
        duguje = otvoreneStavke("D");
        potrazuje = otvoreneStavke("P");
        tblDuguje.setModel(duguje);
        tblPotrazuje.setModel(potrazuje);
    }

    /** vezuje izabranu dugovnu i potraznu stavku manjim od dva otvorena iznosa */
    protected void zatvori() {
        int d = tblDuguje.getSelectedRow();
        int p = tblPotrazuje.getSelectedRow();
        if (d < 0 || p < 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite dugovnu i potražnu stavku!");
            return;
        }
        // Selected view rows are mapped to model rows, so the values come from the right record if
        // a table is sorted.
        d = tblDuguje.convertRowIndexToModel(d);
        p = tblPotrazuje.convertRowIndexToModel(p);
        // The link takes the smaller open amount, so at least one side closes fully: debit 120 and
        // credit 80 give 80, leaving the debit at 40 and removing the credit row.
        double iznos = Math.min(duguje.getDoubleAtCol(d, "OTVORENO"), potrazuje.getDoubleAtCol(p, "OTVORENO"));
        ArrayList<Object> params = new ArrayList<Object>();
        // Values go in the order of the INSERT columns; the year is always written, whatever
        // Opcije.viseGodina says.
        params.add(Procedure.sifra_preduzeca);
        params.add(godina);
        params.add(duguje.getIntAtCol(d, "NALOG"));
        params.add(duguje.getIntAtCol(d, "RED"));
        params.add(potrazuje.getIntAtCol(p, "NALOG"));
        params.add(potrazuje.getIntAtCol(p, "RED"));
        params.add(iznos);
        DataDoCode.izvrsiKod("INSERT INTO nal_ios (SIFRA, GODINA, NALOGD, REDD, NALOGP, REDP, IZNOS) VALUES (?, ?, ?, ?, ?, ?, ?)", params);
        zatvoreno = true;
        ucitaj();
    }

    public boolean execute() {
        // The dialog is modal, so this returns only after Kraj or closing hides it; dispose
        // follows before the flag is read.
        setVisible(true);
        dispose();
        return zatvoreno;
    }
}

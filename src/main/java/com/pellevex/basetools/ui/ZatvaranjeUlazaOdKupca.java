/*
 * Links one customer return entry, given by prometid and rbr, to earlier IZ sales of the same
 * article to the same partner from the same warehouse. ucitaj lists those sales with their still
 * unlinked quantity and resets the quantity field to what is left. zatvori writes one ulaz_kupac
 * row from the selected sale and the typed quantity, lowers zaZatvaranje and reloads. execute
 * blocks on the modal dialog and reports whether any row was written.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.util.NumberUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Zatvaranje stavke ulaza od kupca (UK): tabela nudi izlaze (IZ) istog artikla tom komitentu iz
 * skladista sa jos nevezanom kolicinom; Zatvori vezuje izabranu stavku izlaza sa stavkom ulaza
 * (red u ulaz_kupac) upisanom kolicinom, po nabavnoj cijeni izlaza. execute() vraca true kad je
 * upisana bar jedna veza.
 */
public class ZatvaranjeUlazaOdKupca extends JDialog {

    private static final long serialVersionUID = 1L;

    private final int sklaid;
    private final int komtid;
    private final int prometid;
    private final int rbr;
    private final int nomenid;
    /**
     * The return quantity still to be linked; it starts at aZaZatvaranje, drops by each written
     * quantity and is kept rounded to three decimals.
     */
    private double zaZatvaranje;
    private boolean zatvoreno = false;
    private final JTable tblIzlazi = new JTable();
    private final JTextField txtKol = new JTextField(10);
    private final JLabel lblOstalo = new JLabel();
    private CursorTableModel izlazi;

    public ZatvaranjeUlazaOdKupca(Frame aOwner, int aSklaid, int aKomtid, int aSifrak, String aNazivK, int aPrometid,
            int aRbr, int aNomenid, int aSifran, String aNazivN, double aZaZatvaranje) {
        // The partner and article codes and names only build the title.
        super(aOwner, "Zatvaranje ulaza od kupca: " + aSifrak + " - " + aNazivK + ", artikal " + aSifran + " - " + aNazivN,
                true);
        sklaid = aSklaid;
        komtid = aKomtid;
        prometid = aPrometid;
        rbr = aRbr;
        nomenid = aNomenid;
        zaZatvaranje = aZaZatvaranje;
        tblIzlazi.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        dugmad.add(lblOstalo);
        dugmad.add(new JLabel("Količina:"));
        txtKol.setName("kol");
        dugmad.add(txtKol);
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
        getContentPane().add(new JScrollPane(tblIzlazi), BorderLayout.CENTER);
        getContentPane().add(dugmad, BorderLayout.SOUTH);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        ucitaj();
        setSize(800, 400);
        setLocationRelativeTo(aOwner);
    }

    private void ucitaj() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(komtid);
        params.add(nomenid);
        // NEVEZANO is the sale quantity minus all ulaz_kupac quantities already tied to it,
        // rounded to three decimals: 10 sold with 4 and 2.5 linked gives 3.5. HAVING keeps only
        // rows with something left. The parameters follow the placeholders: warehouse, partner,
        // article.
        izlazi = DataCollector.vratiKursorZa("SELECT PS.PROMETID, PS.RBR, P.DOK, P.DPO, PS.KOL, PS.NABCEN, "
                + "ROUND(PS.KOL - COALESCE((SELECT SUM(UK.KOL) FROM ulaz_kupac AS UK WHERE UK.PROMETID_IZ = PS.PROMETID "
                + "AND UK.RBR_IZ = PS.RBR), 0), 3) AS NEVEZANO FROM promets AS PS INNER JOIN promet AS P ON P.ID = PS.PROMETID "
                + "WHERE P.SKLAID = ? AND P.KOMTID = ? AND PS.NOMENID = ? AND P.VRPROM = 'IZ' HAVING NEVEZANO > 0 "
                + "ORDER BY P.DPO, P.DOK, PS.RBR", params);
        tblIzlazi.setModel(izlazi);
        lblOstalo.setText("Za zatvaranje: " + NumberUtil.round(zaZatvaranje, 3));
        // After each link the field is refilled with the whole remaining quantity, so the next
        // link offers the rest by default.
        txtKol.setText(String.valueOf(NumberUtil.round(zaZatvaranje, 3)));
    }

    /** vezuje izabrani izlaz upisanom kolicinom (najvise nevezano na izlazu i ostatak za zatvaranje) */
    private void zatvori() {
        int red = tblIzlazi.getSelectedRow();
        double kol;
        try {
            // Commas are read as decimal points; text that does not parse becomes 0 and is
            // rejected below with the same message as a missing row.
            kol = Double.parseDouble(txtKol.getText().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            kol = 0;
        }
        if (red < 0 || kol <= 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite izlaz i upišite količinu!");
            return;
        }
        red = tblIzlazi.convertRowIndexToModel(red);
        // The typed quantity is capped by both the sale's unlinked quantity and the rest to link:
        // typed 10, NEVEZANO 4 and rest 6 give 4.
        kol = Math.min(kol, Math.min(izlazi.getDoubleAtCol(red, "NEVEZANO"), zaZatvaranje));
        double nabcen = izlazi.getDoubleAtCol(red, "NABCEN");
        ArrayList<Object> params = new ArrayList<Object>();
        // Values follow the INSERT column order: return entry, sale entry, quantity, price, value.
        params.add(prometid);
        params.add(rbr);
        params.add(izlazi.getIntAtCol(red, "PROMETID"));
        params.add(izlazi.getIntAtCol(red, "RBR"));
        params.add(kol);
        params.add(nabcen);
        // The value is the sale's purchase price times the linked quantity, rounded to cents:
        // 2.555 × 4 = 10.22.
        params.add(NumberUtil.round(nabcen * kol, 2));
        DataDoCode.izvrsiKod("INSERT INTO ulaz_kupac (PROMETID_UL, RBR_UL, PROMETID_IZ, RBR_IZ, KOL, NABCEN, IZND) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?)", params);
        // With rest 6 and a link of 4 the remainder becomes 2, which ucitaj then shows in the
        // label and the field.
        zaZatvaranje = NumberUtil.round(zaZatvaranje - kol, 3);
        zatvoreno = true;
        ucitaj();
    }

    public boolean execute() {
        // Blocks until Kraj or closing hides the modal dialog.
        setVisible(true);
        dispose();
        return zatvoreno;
    }
}

package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report frame over a table of sales by brand; configureTable picks the visible columns from the
 * report and imeIzvestaja values, and layoutComponentsSaldo builds the totals strip under the
 * table.
 */
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {
    private JTextField txtSifras;
    /**
     * izv_label1 to izv_label4 must be non-null before configureTable runs, since each is trimmed
     * there; a blank label leaves its SIFRA column out of the first sizing pass.
     */
    private String izv_label1;
	private String izv_label2;
	private String izv_label3;
	private String izv_label4;

    /**
     * txtSaldoVrednost1 to 12 pair with the Jan to Dec labels and txtSaldoVrednost13 with
     * "Ukupno:"; all of them must exist before layoutComponentsSaldo runs, which both labels and
     * adds them.
     */
    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
    private JTextField txtSaldoVrednost7;
    private JTextField txtSaldoVrednost8;
    private JTextField txtSaldoVrednost9;
    private JTextField txtSaldoVrednost10;
    private JTextField txtSaldoVrednost11;
    private JTextField txtSaldoVrednost12;
    private JTextField txtSaldoVrednost13;
    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;

    JLabel lblDvaReda;
    JLabel lblTrinaestRedova;
    JLabel lblJan;
    JLabel lblFeb;
    JLabel lblMart;
    JLabel lblApril;
    JLabel lblMaj;
    JLabel lblJun;
    JLabel lblJul;
    JLabel lblAvg;
    JLabel lblSept;
    JLabel lblOkt;
    JLabel lblNov;
    JLabel lblDec;
    JLabel lblUkupno;

    /**
     * Must be non-null when configureTable runs; it is compared by exact text, ignoring case, so
     * the brackets and punctuation must match.
     */
    private String imeIzvestaja;


    /*
    layout za panel vrijednosti
    */
    protected void layoutComponentsSaldo(Container aContainer) {

        JPanel panelGlavni = createBorderPane();
        JPanel panelDugme = createBorderPane();
        // Two rows: the month labels on top and the value fields below, so the label at each
        // position sits over the field at the same position.
        JPanel panelSalda = createGridPane(2, 1);

        int fontSize = 12;
        Color fontColor = Color.red;

        JPanel row = createFlowPane();

	      /*
      	label mjeseci
	      */
        lblJan = SwingUtil.createJLabel("Jan:", txtSaldoVrednost1, fontSize, fontColor);
        row.add(lblJan);
        lblFeb = SwingUtil.createJLabel("Feb:", txtSaldoVrednost2, fontSize, fontColor);
        row.add(lblFeb);
        lblMart = SwingUtil.createJLabel("Mart:", txtSaldoVrednost3, fontSize, fontColor);
        row.add(lblMart);
        lblApril = SwingUtil.createJLabel("April:", txtSaldoVrednost4, fontSize, fontColor);
        row.add(lblApril);
        lblMaj = SwingUtil.createJLabel("Maj:", txtSaldoVrednost5, fontSize, fontColor);
        row.add(lblMaj);
        lblJun = SwingUtil.createJLabel("Jun:", txtSaldoVrednost6, fontSize, fontColor);
        row.add(lblJun);
        lblJul = SwingUtil.createJLabel("Jul:", txtSaldoVrednost7, fontSize, fontColor);
        row.add(lblJul);
        lblAvg = SwingUtil.createJLabel("Avg:", txtSaldoVrednost8, fontSize, fontColor);
        row.add(lblAvg);
        lblSept = SwingUtil.createJLabel("Sept:", txtSaldoVrednost9, fontSize, fontColor);
        row.add(lblSept);
        lblOkt = SwingUtil.createJLabel("Okt:", txtSaldoVrednost10, fontSize, fontColor);
        row.add(lblOkt);
        lblNov = SwingUtil.createJLabel("Nov:", txtSaldoVrednost11, fontSize, fontColor);
        row.add(lblNov);
        lblDec = SwingUtil.createJLabel("Dec:", txtSaldoVrednost12, fontSize, fontColor);
        row.add(lblDec);
        lblUkupno = SwingUtil.createJLabel("Ukupno:", txtSaldoVrednost13, fontSize, fontColor);
        row.add(lblUkupno);

        // All month labels start hidden, so the strip first shows only lblDvaReda with
        // txtSaldoVrednostKol1 and txtSaldoVrednostKol2.
        lblJan.setVisible(false);
        lblFeb.setVisible(false);
        lblMart.setVisible(false);
        lblApril.setVisible(false);
        lblMaj.setVisible(false);
        lblJun.setVisible(false);
        lblJul.setVisible(false);
        lblAvg.setVisible(false);
        lblSept.setVisible(false);
        lblOkt.setVisible(false);
        lblNov.setVisible(false);
        lblDec.setVisible(false);
        lblUkupno.setVisible(false);

        panelSalda.add(row);

        row = createFlowPane();
	      /*
      	label-e i textfield-ovi
	      */

        lblDvaReda = SwingUtil.createJLabel("Ukupno:", 645, fontSize, fontColor);
        row.add(lblDvaReda);

        // Empty and hidden from the start; it holds a place in the field row next to lblDvaReda.
        lblTrinaestRedova = SwingUtil.createJLabel("", 1, fontSize, fontColor);
        row.add(lblTrinaestRedova);

        lblTrinaestRedova.setVisible(false);

        row.add(txtSaldoVrednost1);
        row.add(txtSaldoVrednost2);
        row.add(txtSaldoVrednost3);
        row.add(txtSaldoVrednost4);
        row.add(txtSaldoVrednost5);
        row.add(txtSaldoVrednost6);
        row.add(txtSaldoVrednost7);
        row.add(txtSaldoVrednost8);
        row.add(txtSaldoVrednost9);
        row.add(txtSaldoVrednost10);
        row.add(txtSaldoVrednost11);
        row.add(txtSaldoVrednost12);
        row.add(txtSaldoVrednost13);
        // The two Kol fields are the only ones in this row left visible at the start.
        row.add(txtSaldoVrednostKol1);
        row.add(txtSaldoVrednostKol2);
        // Hidden together with their labels, so label and field visibility start out matching.
        txtSaldoVrednost1.setVisible(false);
        txtSaldoVrednost2.setVisible(false);
        txtSaldoVrednost3.setVisible(false);
        txtSaldoVrednost4.setVisible(false);
        txtSaldoVrednost5.setVisible(false);
        txtSaldoVrednost6.setVisible(false);
        txtSaldoVrednost7.setVisible(false);
        txtSaldoVrednost8.setVisible(false);
        txtSaldoVrednost9.setVisible(false);
        txtSaldoVrednost10.setVisible(false);
        txtSaldoVrednost11.setVisible(false);
        txtSaldoVrednost12.setVisible(false);
        txtSaldoVrednost13.setVisible(false);

        panelSalda.add(row);

        // The empty label fills the north slot, which keeps the print button at the bottom of its
        // panel.
        panelDugme.add(SwingUtil.createJLabel("", 1), BorderLayout.NORTH);
        panelDugme.add(createButton(new StampacAction(this, "\u0160tampa\u010d", txtSifras)), BorderLayout.SOUTH);

        panelGlavni.add(panelDugme, BorderLayout.WEST);
        panelGlavni.add(panelSalda, BorderLayout.EAST);

        aContainer.add(panelGlavni);
    }

    @Override
    protected void configureTable() {
        System.err.println("Izvestaj: " + report);
        // An empty model returns before setModel and before super.configureTable, so the table
        // keeps whatever model and setup it had.
        if (pom_kartica.getColumnCount() == 0)
            return;

        // The model goes in before any column is sized, because every call below names a column of
        // tblSpisak.
        tblSpisak.setModel(pom_kartica);
        // Worked number: with Procedure.fh at 1.3 the height is (int) 32.5 = 32; the cast
        // truncates, never rounds.
        tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "RBR", 30, 45, 65);

        // Every SIFRA1 to SIFRA4 column sized here is passed again further down with 0, 0, 0,
        // whatever the labels hold.
        if (izv_label1.trim().length() > 0)
            SwingUtil.setColumn(tblSpisak, "SIFRA1", 20, 45, 80);

        if (izv_label2.trim().length() > 0)
            SwingUtil.setColumn(tblSpisak, "SIFRA2", 20, 45, 80);

        if (izv_label3.trim().length() > 0)
            SwingUtil.setColumn(tblSpisak, "SIFRA2", 20, 45, 80);

        if (izv_label4.trim().length() > 0)
            SwingUtil.setColumn(tblSpisak, "SIFRA4", 20, 45, 80);

        SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 45, 80);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 255, 485);
        SwingUtil.setColumn(tblSpisak, "NAZIV1", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV2", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV3", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV4", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV1a", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV1b", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV1c", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZIV1d", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1a", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1b", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1c", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1d", 0, 0, 0);

        // Only this report gets the KOL and VRED sizes; for every other report these columns are
        // not touched here.
        if (report.equalsIgnoreCase("PrometPoRegijamaBrend")) {
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 185);
            SwingUtil.setColumn(tblSpisak, "KOL_A", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_B", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRED", 80, 105, 185);
            SwingUtil.setColumn(tblSpisak, "IZNMALD_A", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD_B", 0, 0, 0);
        }
        SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NOMEN_NAZ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA1", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA2", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA3", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA4", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "BREND_NAZ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "OPIS_NAZ", 0, 0, 0);

        // The month columns are sized only for these three monthly report names.
        if (report.equalsIgnoreCase("PrometPoMjesecimaBrend") ||
                report.equalsIgnoreCase("PrometPoMjesecimaKolBrend") ||
                report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznosBrend")) {

            SwingUtil.setColumn(tblSpisak, "JAN", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "FEB", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "MART", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "APRIL", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "MAJ", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "JUN", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "JUL", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "AVG", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "SEPT", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "OKT", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "NOV", 20, 95, 185);
            SwingUtil.setColumn(tblSpisak, "DEC", 20, 95, 185);
            if (report.equalsIgnoreCase("PrometPoMjesecimaBrend") ||
                    report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznosBrend"))
                SwingUtil.setColumn(tblSpisak, "UKUPNO", 20, 95, 185);
            // The quantity report shows UK_KOL as its total and sets UKUPNO to 0, 0, 0, while the
            // other two monthly reports size UKUPNO as a normal column.
            if (report.equalsIgnoreCase("PrometPoMjesecimaKolBrend")) {
                SwingUtil.setColumn(tblSpisak, "UK_KOL", 20, 95, 185);
                SwingUtil.setColumn(tblSpisak, "UKUPNO", 0, 0, 0);
            }
        }

        // Entered either by report name or by imeIzvestaja alone, so a non-monthly report with a
        // matching imeIzvestaja also gets these columns set to 0, 0, 0.
        if (report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznosBrend") ||
                imeIzvestaja.equalsIgnoreCase("(Nabavni iznos)") ||
                imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)")) {

            SwingUtil.setColumn(tblSpisak, "IZNMALD1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT1", 0, 0, 0);
            // The IZNRED1 columns are touched only for the "+zav.troš." variant and left as they
            // are for the other matches.
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED11", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT2", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED12", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD3", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT3", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED13", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD4", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT4", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED14", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD5", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT5", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED15", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD6", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT6", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED16", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD7", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT7", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED17", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD8", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT8", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED18", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD9", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT9", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED19", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD10", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT10", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED110", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD11", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT11", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED111", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD12", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT12", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED112", 0, 0, 0);
            // The names without a month number follow the same rule as the twelve months above.
            SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
            if(imeIzvestaja.equalsIgnoreCase("(Nab. iznos+zav.tro\u0161.)"))
                SwingUtil.setColumn(tblSpisak, "IZNRED1", 0, 0, 0);
        }

        // Matches only this exact imeIzvestaja; the N_ and K_ month and total columns are all set
        // to 0, 0, 0.
        if (imeIzvestaja.equalsIgnoreCase("(Nab. i Iznos-Rabat)")) {
            SwingUtil.setColumn(tblSpisak, "N_JAN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_FEB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_MART", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_APRIL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_MAJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_JUN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_JUL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_AVG", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_SEPT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_OKT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_NOV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_DEC", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "N_UKUPNO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_JAN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_FEB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_MART", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_APRIL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_MAJ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_JUN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_JUL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_AVG", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_SEPT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_OKT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_NOV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_UKUPNO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_DEC", 0, 0, 0);
        }

        // Called last, after every column above has been set up, and reached only when the model
        // has columns.
        super.configureTable();
    }
}

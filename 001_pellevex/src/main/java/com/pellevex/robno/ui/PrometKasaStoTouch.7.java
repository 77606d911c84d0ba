package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class PrometKasaStoTouch extends ServisFrame {
    
    private JTextField txtBar;
    private JTextField txtKol;
    int sifraArtikla = 0;
    int sto_dokument = 0;
    String nomenNaziv = "";
    double kol = 0.0;
    int nomenid = 0;
    double malcen = 0.0;
    private JButton zadnjeKliknuto;
    CursorTableModel kursorProdato = new CursorTableModel();
    private JPanel jPanelProdato;
    private JPanel panelProdatoRow;
    private int prodatoRow = 0;
    private int dok = 0;
    private int predracid = 0;
    private int porezid = 0;
    boolean fisk_ESIR = false;
    boolean opcKasaFiskal = false;
    private JCheckBox checkStorno;
    private JCheckBox checkReprezentacija;
    private JCheckBox checkTon;
    private String TABELA = "predrac";
    private String TABELAS = "predracs ";
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
        String akcijaDugmeta = null;
        
        akcijaDugmeta = e.getActionCommand();
        // Checkbox actions return before the last-clicked handling below, which casts the event
        // source to JButton.
        if (akcijaDugmeta.startsWith("storno")) {
            ((JCheckBox) e.getSource()).setForeground(((JCheckBox) e.getSource()).isSelected() ? Color.RED : bojaLabela);
            // Storno flips the default quantity to -1. With ESIR fiscalisation it requires a
            // reference receipt, and unticking clears the reference fields.
            txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
            if (fisk_ESIR) {
                if (checkStorno.isSelected()) {
                    SwingUtil.setFocusTo(txtRefID, true);
                    BrowseListener.odreagujZa(txtRefID);
                } else {
                    txtRefID.setText("");
                    txtVreme_ref.setText("");
                }
                SwingUtil.setFocusTo(txtVreme_ref, true);
            }
            return;
        }
        if (akcijaDugmeta.startsWith("repr")) {
            ((JCheckBox) e.getSource()).setForeground(((JCheckBox) e.getSource()).isSelected() ? Color.RED : bojaLabela);
            txtKol.setText("1");
            return;
        }
        // The previously clicked table button ("stolovi;<n>") is recoloured from the database. It
        // turns green when that warehouse has no RZ predrac for document n, and red otherwise.
        if (zadnjeKliknuto != null && zadnjeKliknuto.getActionCommand().startsWith("stolovi")) {
            CursorTableModel ct = DataCollector.vratiKursorZa("SELECT ID FROM predrac AS P WHERE P.SKLAID = " + sklaid + " AND P.VRPROM = 'RZ' AND DOK = " + Integer.valueOf(zadnjeKliknuto.getActionCommand().replace("stolovi;", "")), null);
            boolean slobodno = ct.isEmpty();
            zadnjeKliknuto.setForeground(slobodno ? new Color(25, 255, 25) : new Color(255, 26, 26));
        }
        if (((JButton) e.getSource()).getActionCommand().startsWith("stolovi")) {
            ((JButton) e.getSource()).setForeground(Color.YELLOW);
        }
        // Every button click, not only table buttons, becomes the last clicked, so the recolour
        // above only runs when the previous click was a table.
        zadnjeKliknuto = (JButton) e.getSource();
        
        if (akcijaDugmeta.startsWith("artikal")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("artikal;", "");
            sifraArtikla = Integer.valueOf(sifraArtiklaString);
            kliknutiArtikalSifra = sifraArtikla;
            // Conditions accumulate and are consumed by each readTab. The chain is nomen by
            // company and code, then porez by the nomen's POREZID, then cenovnik by warehouse,
            // year and nomen ID.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraArtikla);
            CursorTableModel rs = readTab("nomen");
            nomenid = rs.getIntAtCol("ID");
            nomenNaziv = rs.getStringAtCol("NAZIV");
            porezid = rs.getIntAtCol("POREZID");
            dodajUslov("ID", porezid);
            rs = readTab("porez");
            pdv = rs.getDoubleAtCol("PROCENAT");
            dodajUslov("SKLAID", sklaid);
            // Year is filtered only when the data keeps several years side by side.
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            CursorTableModel cenovnik = readTab("cenovnik");
            // Fiscal mode rounds the price to 2 decimals, otherwise 3: 12.3456 gives 12.35 or
            // 12.346.
            malcen = NumberUtil.round(cenovnik.getDoubleAtCol("PRODCENA"), opcKasaFiskal ? 2 : 3);
            
            // za majstor za pivo
            if (Dodatak.majstor_za_pivo()) {
                if (checkReprezentacija.isSelected()) {
                    // Representation is charged at purchase price plus VAT: NABCENA 100 with pdv
                    // 20 gives 120.
                    malcen = NumberUtil.round(cenovnik.getDoubleAtCol("NABCENA") + cenovnik.getDoubleAtCol("NABCENA") * pdv / 100, opcKasaFiskal ? 2 : 3);
                }
            }
            
            SystemOut.println("777777777777777 " + malcen);
            kol = 1;
            // An existing row for the article is increased first; a new row is added only when
            // none matched. Storno uses -1 instead of 1.
            if (!provjeriKursorNaruceno(checkStorno.isSelected() ? -1 : 1)) {
                puniKursorNaruceno(checkStorno.isSelected() ? -1 : 1);
            }
            if (!provjeriKursor(checkStorno.isSelected() ? -1 : 1)) {
                puniKursor(checkStorno.isSelected() ? -1 : 1);
            }
            citajKursor(false);
            // Table names are reset to the predrac pair after each article click.
            TABELA = "predrac";
            TABELAS = "predracs";
            jPanelNaruceno.repaint();
            jPanelProdato.repaint();
            karticaNaruceno.repaint();
            karticaProdato.repaint();
            skloniArtikal();
            SwingUtil.setFocusTo(txtBar, true);
            tempLabel.setForeground(new Color(238, 32, 42)); 
        }
        
        if (akcijaDugmeta.startsWith("naruceno")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            String sifraArtiklaString = null;
            // Both the "prodato;" and "naruceno;" prefixes are stripped, so either form parses to
            // the article code.
            sifraArtiklaString = akcijaDugmeta.replace("prodato;", "").replace("naruceno;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            int sifraArtikalProdato = 0;
            double kolicinaArtikalProdato = 0.0;
            // One unit is removed per click, or one unit is added back when storno is ticked.
            double kolicinaZaOduzimanje = checkStorno.isSelected() ? -1 : 1;
            
            // odredjivanje kolicine za oduzimanje
            for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
                sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
                kolicinaArtikalProdato = kursorNaruceno.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    // Clamp the step to what is still ordered, so ordered never crosses zero; with
                    // KOL 0.5 and a step of 1 only 0.5 is taken. The clamped value is also what
                    // the sold loop below subtracts.
                    if (Math.abs(kolicinaZaOduzimanje) > Math.abs(kolicinaArtikalProdato)) {
                        kolicinaZaOduzimanje = kolicinaArtikalProdato;
                    }
                    kursorNaruceno.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaZaOduzimanje, 3), i, "KOL");
                    kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                }
            }
            
            // oduzimanje iz kursora prodato
            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    // The same amount comes off the sold quantity. When a row reaches exactly zero
                    // it is dropped from the cursor and its predracs line is deleted from the
                    // database.
                    kursorProdato.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaZaOduzimanje, 3), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                    if (kursorProdato.getDoubleAtCol(i, "KOL") == 0) {
                        kursorProdato.removeRow(i);
                        //PRETRAGA NOMENA
                        ArrayList<Object> params_n = new ArrayList<>();
                        params_n.add(predracid);
                        params_n.add(Procedure.sifra_preduzeca);
                        params_n.add(sifraArtikalProdato);
                        // Finds the line of the current predrac whose nomen has this company and
                        // article code; only the first RBR found is deleted.
                        String sql_nomen = "SELECT RBR FROM predracs WHERE PREDRACID = ? AND NOMENID IN "
                                + "(SELECT ID FROM nomen WHERE SIFRAP = ? AND SIFRA = ?)";
                        CursorTableModel rs_pretraga_nomena = DataCollector.vratiKursorZa(sql_nomen, params_n);                        
                        if (!rs_pretraga_nomena.isEmpty()) { 
                            dodajUslov("PREDRACID", predracid);
                            dodajUslov("RBR", rs_pretraga_nomena.getIntAtCol("RBR"));
                            deleteTab("predracs");
                        }
                    }
                }
            }
            citajKursor(true);
            // While anything remains sold, the table's document number becomes the current
            // document again.
            if (kursorProdato.getRowCount() != 0) {
                TABELA = "predrac";
                TABELAS = "predracs";
                dok = sto_dokument;
            }
            // Storno can be re-enabled only once nothing is sold.
            if (kursorProdato.getRowCount() == 0) {
                checkStorno.setEnabled(true);
            }
            
            jPanelNaruceno.repaint();
            karticaNaruceno.repaint();
            jPanelProdato.repaint();
            karticaProdato.repaint();
            skloniArtikal();
            SwingUtil.setFocusTo(txtBar, true);
            // Green marks an empty table, red one that still has sold items.
            tempLabel.setForeground(kursorProdato.getRowCount() == 0 ? new Color(38, 202, 87) : new Color(238, 32, 42)); 
            tempLabel.repaint();
        }
        if (akcijaDugmeta.startsWith("kolicina")) {
            String sifraArtiklaString = null;
            sifraArtiklaString = akcijaDugmeta.replace("kolicina;", "");
            int sifraArtiklaKlik = Integer.valueOf(sifraArtiklaString);
            IzborKolicineDialog id = new IzborKolicineDialog(null, null, checkStorno.isSelected());
            // Cancelling the quantity dialog leaves both cursors unchanged.
            if (!id.execute()) {
                return;
            }
            kol = id.izabraniIznos();
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            
            double kolicinaArtikalnaruceno = 0;
            for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
                int sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    // The old ordered quantity is kept before overwriting, because the sold
                    // adjustment below needs it. If several rows share the code, the last one's
                    // value is used.
                    kolicinaArtikalnaruceno = kursorNaruceno.getDoubleAtCol(i, "KOL");
                    kursorNaruceno.setValueAt(kol, i, "KOL");
                    kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                }
            }
            for (int i = 0; i < kursorProdato.getRowCount(); i++) {
                int sifraArtikalProdato = kursorProdato.getIntAtCol(i, "SIFRA");
                double kolicinaArtikalProdato = kursorProdato.getDoubleAtCol(i, "KOL");
                if (sifraArtiklaKlik == sifraArtikalProdato) {
                    // Sold changes by the difference between the new and the old ordered quantity:
                    // sold 5, ordered 2, new choice 3 gives 5 - 2 + 3 = 6.
                    kursorProdato.setValueAt(NumberUtil.round(kolicinaArtikalProdato - kolicinaArtikalnaruceno + kol, 3), i, "KOL");
                    kursorProdato.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                }
            }
            citajKursor(false);
            skloniArtikal();
            SwingUtil.setFocusTo(txtBar, true);

        }
        if (akcijaDugmeta.startsWith("prebaci") || akcijaDugmeta.startsWith("vrati")) {
            if (checkTon.isSelected()) {
                Toolkit.getDefaultToolkit().beep();
            }
            
            // oznacavanje stavki starog stola za prebacivanje (rbr 0 = sve stavke)
            int rbrPrebaci = Integer.valueOf(akcijaDugmeta.replace("prebaci;", "").replace("vrati;", ""));
            for (int i = kursorNarucenoStariSto.getRowCount() - 1; i >= 0; i--) {
                if (rbrPrebaci == 0 || kursorNarucenoStariSto.getIntAtCol(i, "RBR") == rbrPrebaci) {
                    kursorNarucenoStariSto.setValueAt(akcijaDugmeta.startsWith("prebaci"), i, "PREBACI");
                }
            }            
            postavljanjePanelaPremjestanje();
        }
    }
    private JPanel jPanelNaruceno;
    private JPanel panelNarucenoRow;
    private int narucenoRow = 0;    
    CursorTableModel kursorNaruceno = new CursorTableModel();    
    
    /**
     * Rebuilds both move panels from scratch out of kursorNarucenoStariSto. Unmarked rows go to
     * the old-table side with a ">" button, marked rows go to the new side with a "<" button.
     */
    public void postavljanjePanelaPremjestanje() {
        jPanelPremjestanjeStaro.removeAll();
        jPanelPremjestanjeNovo.removeAll();        
        boolean imaZaPremjestanje = false;
        for (int i = 0; i < kursorNarucenoStariSto.getRowCount(); i++) {
            ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 405, 38, true);
            JButton btnArtikal = SwingUtil.createButton("stariSto_art_" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"),
                    kursorNarucenoStariSto.getIntAtCol(i, "RBR") + " - " + kursorNarucenoStariSto.getStringAtCol(i, "NAZIV") + " - " + kursorNarucenoStariSto.getDoubleAtCol(i, "KOL"), buttonIcon, this,
                    "stariSto_naruceno;" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
            JPanel panelNarucenoRowPrebacivanje = createFlowPane();
            panelNarucenoRowPrebacivanje.setName("RedPrebacivanje");
            panelNarucenoRowPrebacivanje.add(createFlowPane());
            if (!kursorNarucenoStariSto.getBooleanAtCol(i, "PREBACI")) {
                panelNarucenoRowPrebacivanje.add(btnArtikal);
                panelNarucenoRowPrebacivanje.add(createFlowPane());
                jPanelPremjestanjeStaro.add(panelNarucenoRowPrebacivanje);
                // The grid keeps at least 14 rows so buttons keep their height. Past that it grows
                // to count + 1, so 20 rows use a grid of 21.
                jPanelPremjestanjeStaro.setLayout(new GridLayout(jPanelPremjestanjeStaro.getComponentCount() < 14 ? 14 : jPanelPremjestanjeStaro.getComponentCount() + 1, 1));
                buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
                JButton btn = SwingUtil.createButton("prebaci_" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), ">",
                        buttonIcon, this, "prebaci;" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), new Color(0, 0, 0), new Color(184, 227, 255), 9,
                        0, true);
                panelNarucenoRowPrebacivanje.add(btn);
                jPanelPremjestanjeStaro.add(panelNarucenoRowPrebacivanje);
            } else {
                imaZaPremjestanje = true;
                jPanelPremjestanjeNovo.add(panelNarucenoRowPrebacivanje);
                jPanelPremjestanjeNovo.setLayout(new GridLayout(jPanelPremjestanjeNovo.getComponentCount() < 14 ? 14 : jPanelPremjestanjeNovo.getComponentCount() + 1, 1));            
                buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
                JButton btn = SwingUtil.createButton("vrati" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), "<",
                        buttonIcon, this, "vrati;" + kursorNarucenoStariSto.getIntAtCol(i, "RBR"), new Color(0, 0, 0), new Color(184, 227, 255), 9,
                        0, true);
                panelNarucenoRowPrebacivanje.add(btn);
                panelNarucenoRowPrebacivanje.add(btnArtikal);
                panelNarucenoRowPrebacivanje.add(createFlowPane());
                jPanelPremjestanjeNovo.add(panelNarucenoRowPrebacivanje);
            }
        }
        jPanelPremjestanjeStaro.repaint();
        jPanelPremjestanjeNovo.repaint();
        repaint();
        // The move window cannot close while any row is still marked for moving.
        prometKasaStoTouchPremjestanje.setCanClose(!imaZaPremjestanje);
    }

    /**
     * Builds a sold-row button from the current sifraArtikla and nomenNaziv, so those must be set
     * before calling.
     */
    public void postavljanjeDugmetaArtikal() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 190, 38, true);
        JButton btn = SwingUtil.createButton("art_" + sifraArtikla, nomenNaziv,
                buttonIcon, this, "prodato;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelProdatoRow = createFlowPane();
        panelProdatoRow.setName("RedProdato");
        panelProdatoRow.add(btn);
        panelProdatoRow.add(createFlowPane());
        jPanelProdato.add(panelProdatoRow);
        jPanelProdato.setLayout(new GridLayout(jPanelProdato.getComponentCount() < 14 ? 14 : jPanelProdato.getComponentCount() + 1, 1));
    }
    
    public void postavljanjeDugmetaArtikalNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeArtikal.png", 190, 38, true);
        JButton btn = SwingUtil.createButton("art_" + sifraArtikla,
                nomenNaziv, buttonIcon, this, "naruceno;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelNarucenoRow = createFlowPane();
        panelNarucenoRow.setName("RedNaruceno");
        panelNarucenoRow.add(btn);
        panelNarucenoRow.add(createFlowPane());
        jPanelNaruceno.add(panelNarucenoRow);
        jPanelNaruceno.setLayout(new GridLayout(jPanelNaruceno.getComponentCount() < 14 ? 14 : jPanelNaruceno.getComponentCount() + 1, 1));
    }    

    public void postavljanjeDugmetaKolicina() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "uk_kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
    }
    
    public void postavljanjeDugmetaKolicinaNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelNarucenoRow.add(btn);
        jPanelNaruceno.add(panelNarucenoRow);
    }    
    
    /**
     * The highlighted quantity button marks the row just added, and its index is remembered in
     * prodatoRow.
     */
    public void postavljanjeDugmetaKolicinaTrenutna() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutna.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "uk_kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9, //TODO: Dodati za naručenu i umjesto uk_kolicina).
                0, true);
        panelProdatoRow.add(btn);
        jPanelProdato.add(panelProdatoRow);
        prodatoRow = jPanelProdato.getComponentCount() - 1;
    }
    
    /**
     * Same as above for the ordered list; the row index goes to narucenoRow.
     */
    public void postavljanjeDugmetaKolicinaTrenutnaNaruceno() {
        ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicinaTrenutna.png", 60, 38, true);
        JButton btn = SwingUtil.createButton("kol_" + sifraArtikla, kol + "",
                buttonIcon, this, "kolicina;" + sifraArtikla, new Color(0, 0, 0), new Color(184, 227, 255), 9,
                0, true);
        panelNarucenoRow.add(btn);
        jPanelNaruceno.add(panelNarucenoRow);
        narucenoRow = jPanelNaruceno.getComponentCount() - 1;
    }    
    
    /**
     * Adds aKol to the first row with the current article code and returns true. False tells the
     * caller a new row is needed; no rounding is applied here.
     */
    public boolean provjeriKursorNaruceno(double aKol) {
        int sifraArtikalProdato = 0;
        double kolicinaArtikalProdato = 0.0;
        for (int i = 0; i < kursorNaruceno.getRowCount(); i++) {
            sifraArtikalProdato = kursorNaruceno.getIntAtCol(i, "SIFRA");
            kolicinaArtikalProdato = kursorNaruceno.getDoubleAtCol(i, "KOL");
            if (sifraArtikla == sifraArtikalProdato) {
                kursorNaruceno.setValueAt(kolicinaArtikalProdato + aKol, i, "KOL");
                kursorNaruceno.setValueAt(Procedure.sifra_korisnika, i, "KORISNIK");
                return true;
            }
        }
        return false;
    }    
    private JTabbedPane karticaNaruceno;    
    private JPanel jPanelPremjestanjeStaro;
    private JPanel jPanelPremjestanjeNovo;
    CursorTableModel kursorNarucenoStariSto = new CursorTableModel();
    private int godina = 0;
    private int sklaid = 0;
    private JTabbedPane karticaProdato;
    private double pdv = 0.0;
    int kliknutiArtikalSifra = 0;
    private ServisFrame prometKasaStoTouchPremjestanje;
    private JTextField txtRefID;
    private JTextField txtVreme_ref;
    private JLabel tempLabel = null;
    
}

/*
 * Builds a touch-screen table plan with one tab per hall, each showing its tables as labels placed
 * on a scaled background image. A table is green when the IZNMALD sum of its RZ rows is zero or it
 * has none, and red otherwise. Clicking a locked table loads its ordered and sold items and opens
 * the articles frame. While a move is in progress, clicking a second locked table instead loads
 * the first table's items into a move list and opens the move frame. Unlocked tables can be
 * dragged, and releasing one saves its position with the current screen factors. kreirajKarticu
 * fills article tabs with grids of buttons.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Popup;

public class PrometKasaStoTouch extends ServisFrame {
    
    /**
     * Every query below is filtered by this value.
     */
    private int sklaid=0;
    
    /**
     * Reassigned by both kreirajStolove and kreirajKarticu, so it only refers to the last tab
     * panel built.
     */
    private JPanel panelKartica;
    private JTabbedPane karticeGrupa;
    private JTabbedPane karticeSala;
    private JTextField txtBar;
    private JTextField txtKol;
    private Popup popup;
    /**
     * Shadowed by a local of the same name inside kreirajKarticu.
     */
    int sifraArtikla = 0;
    /**
     * Document number of the table opened last; the move branch reads it as the source table, so
     * it must be set by a normal click first.
     */
    int sto_dokument =0 ;
    private int sto_dokument_stari = 0;
    /**
     * Code of the destination table chosen while premjestanjePokrenuto is true.
     */
    private int sto_dokument_novi = 0;
    CursorTableModel kursorNaruceno = new CursorTableModel();
    /**
     * Rebuilt on each move click with the eight columns PREBACI, DOK, RBR, SIFRA, NAZIV, KOL,
     * MALCEN and KORISNIK, in that order.
     */
    CursorTableModel kursorNarucenoStariSto = new CursorTableModel();
    CursorTableModel kursorProdato = new CursorTableModel();
    Vector<Object> red = new Vector<Object>();
    Vector<String>  kolone = null;
    private int dok =0;
    private int predracid =0;
    /**
     * Switches the locked-table click from opening the articles frame to choosing a move
     * destination.
     */
    boolean premjestanjePokrenuto = false;
    private JCheckBox checkStorno;

    private ImageIcon defaultIcon;

    /**
     * Last location of a dragged table, set on press and during drag; upisPozicijeStola writes
     * these values.
     */
    private int x=0;
    private int y=0;
    private Point initialClick;
    private ServisFrame prometKasaStoTouchArtikli;
    private ServisFrame prometKasaStoTouchPremjestanje;
    /**
     * Shadow and saldo labels of the source table from the last normal click.
     */
    private JLabel tempLabel = null;
    private JLabel templblSaldoStola = null;
    /**
     * Shadow and saldo labels of the destination table from the last move click.
     */
    private JLabel tempLabelNovi = null;
    private JLabel templblSaldoStolaNovi = null;
    /**
     * Overwritten for every table created, so it holds only the last table's listener.
     */
    MouseListener mouseListenerSto = null;

    /**
     * Resets the input fields: clears the barcode and sets the quantity to -1 in storno mode or 1
     * otherwise, matching the reset done after a table click.
     */
    void skloniArtikal() {
        txtBar.setText("");
        txtKol.setText(checkStorno.isSelected()?"-1":"1");
        if(popup!=null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    popup.hide();
                    PrometKasaStoTouch.this.repaint();
                }
            }).start();
        }
        repaint();
    }


    /**
     * Reads the halls for sklaid ordered by SIFRA and builds one table tab per row, then logs the
     * tab count and preferred width.
     */
    public void kreirajSale(){
    
        ArrayList<Object> params = new ArrayList<>();        

        params.add(sklaid);

        String prikaziSale = "SELECT ID, NAZIV, POZADINA FROM sala WHERE SKLAID=? ORDER BY SIFRA";
        CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziSale, params);

        for (int i = 0; i < cursorGrupe.getRowCount(); i++){
            kreirajStolove(cursorGrupe.getIntAtCol(i, "ID"), cursorGrupe.getStringAtCol(i, "NAZIV"), cursorGrupe.getStringAtCol(i, "POZADINA"));
        }
        SystemOut.println("karticeSala.getTabCount()---"+karticeSala.getTabCount());
        SystemOut.println("karticeSala.getWidth()---"+karticeSala.getPreferredSize().getWidth());
    }


    public void kreirajStolove(int sala, String naziv, String pozadina){
      
        // Per-hall content panel; the field is reused, so only the latest hall's panel stays
        // referenced.
        panelKartica = createFlowPane();
        panelKartica.setFocusable(false);
        
        // The background is scaled to the screen size less fixed margins, and a null layout lets
        // each table be placed by absolute coordinates.
        JLabel lblSala=new JLabel( ImageCache.getIconScaled(pozadina, Procedure.w-25, Procedure.h-245, true));
        lblSala.setLayout(null);
        
        panelKartica.add(lblSala);    
        panelKartica.setFocusable(false);
        SwingUtil.addBevelBorder(panelKartica);
        karticeSala.addTab(naziv, ImageCache.getIcon("osnova/sale_ico16x16.png"), panelKartica); 
        
        ArrayList<Object> params = new ArrayList<>();        

        params.add(sklaid);    
        params.add(sala);   

        // Ordered by Y descending, then SIFRA descending. Swing paints earlier-added children on
        // top, so tables lower on screen overlap those above them.
        CursorTableModel rs_stolovi = DataCollector.vratiKursorZa("SELECT SIFRA, X, Y, FW, FH, ZAKLJUCAN FROM stolovi WHERE SKLAID = ? and (SALAID=?) ORDER BY 3 DESC,1 DESC", params);
        for(int i=0;i<rs_stolovi.getRowCount();i++) {
            // Sums IZNMALD of the RZ rows whose DOK equals the table code; the table code serves
            // as the document number.
            CursorTableModel rs = DataCollector.vratiKursorZa("SELECT ROUND(SUM(IZNMALD),2) SALDO " +
                        "FROM predrac P INNER JOIN predracs PS ON P.ID=PS.PREDRACID WHERE P.SKLAID = "+sklaid+" AND P.VRPROM = 'RZ' AND DOK = "+rs_stolovi.getIntAtCol(i, "SIFRA"), null);

            // Free when the query returns no row or the sum is exactly zero; any nonzero sum,
            // negative included, marks the table occupied.
            boolean slobodno = rs.isEmpty() || (rs.getDoubleAtCol("SALDO")==0);
            // The green foreground stands for free; mouseEntered and mouseExited compare against
            // this exact color to choose the hover icon.
            JLabelShadow lblStoIspod = SwingUtil.createJLabelShadow(rs_stolovi.getIntAtCol(i, "SIFRA")+"", 20, slobodno?new Color(38, 202, 87):new Color(238, 32, 42), 1, new Color(255,255,255), 2, false, 0, false, 22, ImageCache.getIconScaled(slobodno?"osnova/sto_okrugli_slobodan.png":"osnova/sto_okrugli_zauzet.png", 85, 85, true));
            // Occupied tables show the sum rounded to two decimals; free ones show an empty text,
            // which the move check later relies on.
            JLabelShadow lblSaldoStola = SwingUtil.createJLabelShadow(slobodno?"":NumberUtil.formatNumber(NumberUtil.round(rs.getDoubleAtCol("SALDO"), 2), "######0.00######").trim(), 15, new Color(238, 32, 42), 1, new Color(70, 70, 70), true);
            JLabel lblSto = SwingUtil.createJLabel(lblStoIspod, lblSaldoStola, (int)Math.round(Procedure.fw*25), (int)Math.round(Procedure.fh*6));
            // The name encodes the code and lock flag, e.g. "12-N" for table 12 unlocked. Every
            // listener splits it at the first '-' to read either part.
            lblSto.setName((rs_stolovi.getIntAtCol(i, "SIFRA")) + "-" + (rs_stolovi.getBoolEunAtCol(i, "ZAKLJUCAN")?"D":"N"));
            lblSto.setSize((int)Math.round(85 * Procedure.fw), (int)Math.round(85 * Procedure.fh));
            // Stored coordinates are rescaled from the factor saved with them to the current one.
            // Example: X=200 saved with FW=1.0 and current fw=1.5 gives x=300.
            lblSto.setLocation((int)(Procedure.fw * rs_stolovi.getIntAtCol(i, "X") / rs_stolovi.getDoubleAtCol(i, "FW")), (int)(Procedure.fh * rs_stolovi.getIntAtCol(i, "Y") / rs_stolovi.getDoubleAtCol(i, "FH")));

            lblSala.add(lblSto);

            mouseListenerSto = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Only unlocked tables record a start point, since only they can be dragged.
                    if(lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) {
                        initialClick = e.getPoint();
                        lblSto.getComponentAt(initialClick);
                        x = lblSto.getX();
                        y = lblSto.getY();
                    }
                }
                @Override
                public void mouseReleased(MouseEvent e) {
                    // Locked tables open their content; unlocked ones fall to the else and save
                    // the position reached by dragging.
                    if (!lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) {
                        if(premjestanjePokrenuto){
                            // In move mode a destination whose shown sum is negative is refused;
                            // returning here also skips the quantity reset at the end.
                            if(lblSaldoStola.getText().length()>0 && Double.valueOf(lblSaldoStola.getText())<0)
                                return;
                            checkStorno.setSelected(false);
                            tempLabelNovi = lblStoIspod;
                            templblSaldoStolaNovi=lblSaldoStola;
                            // The destination code comes from the name; the rows loaded below
                            // still belong to sto_dokument, the table opened earlier.
                            sto_dokument_novi =Integer.parseInt(lblSto.getName().substring(0,lblSto.getName().indexOf('-')));
                            application.showFrame(prometKasaStoTouchPremjestanje);

                            Vector<String> kolone = new Vector<String>();
                            kolone.add("PREBACI");
                            kolone.add("DOK");
                            kolone.add("RBR");
                            kolone.add("SIFRA");
                            kolone.add("NAZIV");
                            kolone.add("KOL");
                            kolone.add("MALCEN");
                            kolone.add("KORISNIK");
                            kursorNarucenoStariSto = new CursorTableModel(kolone);


                            // Optional GODINA placeholder; the parameter list below adds godina
                            // only under the same Opcije.viseGodina test, so placeholders and
                            // values stay aligned.
                            String sql= "SELECT 0 PREBACI,P.DOK,PS.RBR, N.SIFRA,PS.OZN2, N.NAZIV, (PS.KOL) KOL, PS.MALCEN, PS.SIFKOR, P.ID FROM predrac AS P "+
                                    " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "+
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
                                    " WHERE "+
                                    " P.SKLAID=? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+
                                    " and P.VRPROM='RZ' and P.DOK=? " +
                                    "ORDER BY 2";

                            ArrayList<Object> params = new ArrayList<Object>();

                            params.add(sklaid);
                            if(Opcije.viseGodina) params.add(godina);
                            params.add(sto_dokument);
                            CursorTableModel rs_stavke = DataCollector.vratiKursorZa(sql, params);
                            // Each row is copied in the eight-column order of
                            // kursorNarucenoStariSto, with PREBACI forced to false so no item
                            // starts out selected for moving.
                            for (int i = 0; i < rs_stavke.getRowCount(); i++) {
                                rs_stavke.setValueAt(false, i, "PREBACI");
                                Vector<Object> red = new Vector<>();
                                red.add(rs_stavke.getBooleanAtCol(i, "PREBACI"));
                                red.add(sto_dokument);
                                red.add(rs_stavke.getIntAtCol(i, "RBR"));
                                red.add(rs_stavke.getIntAtCol(i, "SIFRA"));
                                red.add(rs_stavke.getStringAtCol(i, "NAZIV"));
                                red.add(rs_stavke.getDoubleAtCol(i, "KOL"));
                                red.add(rs_stavke.getDoubleAtCol(i, "MALCEN"));
                                red.add(rs_stavke.getIntAtCol(i, "SIFKOR"));
                                kursorNarucenoStariSto.addRow(red);
                            }

                            postavljanjePanelaPremjestanje();

                        }else{
                            tempLabel = lblStoIspod;
                            templblSaldoStola=lblSaldoStola;
                            checkStorno.setSelected(false);
                            // The clicked table becomes the current, old and document number at
                            // once.
                            dok = sto_dokument = sto_dokument_stari = Integer.parseInt(lblSto.getName().substring(0,lblSto.getName().indexOf('-')));

                            application.showFrame(prometKasaStoTouchArtikli);

                            // Only rows with a blank OZN2, grouped by column 2 (N.SIFRA), so
                            // quantities of the same article are summed into one row.
                            String where1=" WHERE "+
                                    " P.SKLAID=? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+
                                    " and P.VRPROM='RZ' and P.DOK=? and OZN2=' ' GROUP BY 2";

                            String sql= "SELECT P.DOK, N.SIFRA,PS.OZN2, N.NAZIV, SUM(PS.KOL) KOL, PS.MALCEN, PS.SIFKOR, P.ID FROM predrac AS P "+
                                    " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "+
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ";

                            ArrayList<Object> params = new ArrayList<Object>();

                            params.add(sklaid);
                            if(Opcije.viseGodina) params.add(godina);
                            params.add(sto_dokument);

                            // Runs before rows are appended to kursorNaruceno and kursorProdato
                            // below.
                            kreirajKursor();//za naručeno


                            CursorTableModel rs_stolovi      = DataCollector.vratiKursorZa(sql+where1, params);

                            for(int i=0;i<rs_stolovi.getRowCount();i++) {
                                red = new Vector<>();
                                red.add(sto_dokument);
                                red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
                                red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
                                red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));
                                if(!rs_stolovi.getStringAtCol(i, "OZN2").equalsIgnoreCase("N"))
                                    kursorNaruceno.addRow(red);
                                // Set for every row, so the sign of the last row's KOL decides;
                                // e.g. rows with KOL 2 then -1 leave storno selected.
                                checkStorno.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL")<0);
                            }


                            //PRODATO
                            String where2=" WHERE "+
                                    " P.SKLAID=? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+
                                    " and P.VRPROM='RZ' and P.DOK=? GROUP BY 2";

                            rs_stolovi      = DataCollector.vratiKursorZa(sql+where2, params);

                            for(int i=0;i<rs_stolovi.getRowCount();i++) {
                                red = new Vector<>();
                                red.add(sto_dokument);
                                red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
                                red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
                                red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));
                                kursorProdato.addRow(red);
                                // This loop runs after the ordered one, so when it has rows its
                                // last row sets the final storno state.
                                checkStorno.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL")<0);
                            }



                            checkStorno.setForeground(checkStorno.isSelected()?Color.RED:bojaLabela);
                            // Taken from the first sold row, or 0 when the table has none.
                            predracid= rs_stolovi.isEmpty()?0:rs_stolovi.getIntAtCol(0, "ID");
                            citajKursor(false);
                        }

                    }else
                        upisPozicijeStola(Integer.parseInt(lblSto.getName().substring(0,lblSto.getName().indexOf('-'))), sala);

                    // Resets the quantity after either branch to match the storno state that
                    // branch left.
                    txtKol.setText((checkStorno.isSelected()?"-1":"1"));
                }
                @Override
                public void mouseEntered(MouseEvent e) {

                    // Free and occupied tables have separate hover images, chosen by the
                    // foreground color set at creation.
                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(38, 202, 87))?"osnova/sto_okrugli_slobodan_over.png":"osnova/sto_okrugli_zauzet_over.png", 85, 85, true));
                }
                @Override
                public void mouseExited(MouseEvent e) {

                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(38, 202, 87))?"osnova/sto_okrugli_slobodan.png":"osnova/sto_okrugli_zauzet.png", 85, 85, true));
                }
            };

            lblSto.addMouseListener(mouseListenerSto);
            lblSto.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseDragged(MouseEvent e) {
                    // Locked tables ignore dragging.
                    if(lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N"))
                        postaviStoNaLokaciju(lblSto,e);
                }
            });

            lblSto.setVerticalTextPosition(JLabel.CENTER);
            lblSto.setHorizontalTextPosition(JLabel.CENTER);
            lblSto.setFont(new Font("SansSerif", Font.BOLD, (int)(14*Procedure.fw)));
        }

        
        lblSala.setLayout(null);
        
    }

    /**
     * Writes the table's hall and last position x, y together with the current factors fw and fh,
     * matched by SKLAID and SIFRA. Saving the factors lets kreirajStolove rescale the position for
     * other screen sizes.
     */
    public void upisPozicijeStola(int sifra, int sala) {
        

        dodajUslov("SKLAID", sklaid);
        dodajUslov("SIFRA", sifra);
        dodajUpis("SALAID", sala);
        dodajUpis("X", x);
        dodajUpis("Y", y);
        dodajUpis("FW", Procedure.fw);
        dodajUpis("FH", Procedure.fh);
        insertTab("stolovi");
    }
    
    public void postaviStoNaLokaciju(JLabel inFrame, MouseEvent e) {
        // The terms reduce to location plus drag offset minus initial click offset. Example:
        // location 100, initial click at 20, event at 35 gives 115.
        x = inFrame.getLocation().x + (inFrame.getLocation().x + e.getX()) - (inFrame.getLocation().x + initialClick.x);
        y = inFrame.getLocation().y + (inFrame.getLocation().y + e.getY()) - (inFrame.getLocation().y + initialClick.y);

        inFrame.setLocation(x, y);
    }
    
    /**
     * Adds one group tab and a button per article row. The action command "artikal;" plus the
     * article code is sent to this frame, and the passed cursor's rows are cleared at the end.
     */
    public void kreirajKarticu(String aNazivKartice, CursorTableModel aCursorArtikli){
            panelKartica = createPane(true);
            panelKartica.setBackground(new Color(184, 227, 255));
            karticeGrupa.addTab(aNazivKartice, ImageCache.getIcon("osnova/grupe_ico16x16.png"), SwingUtil.wrapInScrollPane(panelKartica,true,false));
            ImageIcon buttonIcon = null;
        
            for ( int i = 0; i< aCursorArtikli.getRowCount(); i++) { 
                String naziv = aCursorArtikli.getStringAtCol(i,"NAZIV");
                int sifraArtikla = aCursorArtikli.getIntAtCol(i,"SIFRA");

                // An article image is drawn over defaultIcon when PHOTO yields one; otherwise the
                // default icon is used alone.
                Image slikaO = SwingUtil.createImage(aCursorArtikli.getValueAt(i,"PHOTO"), 40, 56, true);
                buttonIcon = slikaO!=null ? SwingUtil.createImage(defaultIcon,new ImageIcon(slikaO)) : defaultIcon;

                JButton btn = SwingUtil.createButton(sifraArtikla+"", "<html>"+ naziv , buttonIcon, this, "artikal;"+ sifraArtikla, new Color(255,255,255), new Color(184,227,255), 9, 10, true);
                // Once more than four components exist, filler panels are removed and the grid is
                // rebuilt: seven rows of five while under 35 components, else enough rows for all.
                // Example: 39 buttons give (39+5)/5 = 8 rows.
                if (panelKartica.getComponentCount()> 4 ){
                    for(int k=panelKartica.getComponentCount()-1 ;k >= 0 ; k-- ){
                        if(panelKartica.getComponent(k) instanceof JPanel){
                            panelKartica.remove(k);
                        }
                    }
                    panelKartica.setLayout(new GridLayout(panelKartica.getComponentCount()<35?7:(panelKartica.getComponentCount()+5)/5,5));
                }
                panelKartica.add(btn);
                // Pads with empty panels up to 35 components so the 7x5 grid stays full and
                // buttons keep a fixed size; with 35 or more nothing is added.
                if (panelKartica.getComponentCount()> 4 ){
                    for(int k = panelKartica.getComponentCount() ;k < 35; k++ ){
                            panelKartica.add( createFlowPane(),k);
                    }
                }
            }
        // Empties the caller's cursor, so its rows cannot be read again after the tab is built.
        aCursorArtikli.getDataVector().clear();

    }

}

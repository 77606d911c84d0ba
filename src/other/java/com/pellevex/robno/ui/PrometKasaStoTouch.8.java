/*
 * A Swing frame for touch-screen till entry that looks up an item by the code typed into the
 * barcode field. citanjeTab2 reads the screen through saEkrana, finds the item id with Procedure,
 * reads the "nomen" row and its "porez" rate, then gets purchase and sale prices from Procedure's
 * static fields. If a price is found, it shows the item name in a popup just under the barcode
 * field. layoutComponentsNorth sizes the frame and its tabbed pane from Procedure.w and
 * Procedure.h.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class PrometKasaStoTouch extends ServisFrame {    
    /**
     * sklaid and godina are passed, with vrsta_skla, to Procedure.cenaNomen to pick the price.
     */
    private int sklaid = 0;
    private int godina = 0;

    private JTabbedPane karticeSala;
    private JTextField  txtBar;
    private JTextField  txtSifranNatpis;    
    private JTextField txtKol;
    
    /**
     * Holds the popup currently on screen, so the next lookup can hide it before it makes a new
     * one.
     */
    private Popup popup;
    
    int sifraArtikla = 0;
    private String bar = "";
    String nomenNaziv = "";
    double kol = 0.0;
    int nomenid = 0;
    double malcen = 0.0;
    private String vrsta_skla = "";
    private double pdv = 0.0;
    private int porezid = 0;
    private double nabcen = 0.0;
    
    
    boolean opcKasaFiskal = false;
    int kliknutiArtikalSifra = 0;
    private int x = 0;
    private int y = 0;
    
    

    /**
     * The quantity becomes 0.0 when the field is not a valid number. The barcode is trimmed, so
     * text made only of spaces counts as empty.
     */
    public void saEkrana() {
	 bar = txtBar.getText().trim();
         
         kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
         SystemOut.println("saEkrana --kol---"+kol);
     }
    
         public void naEkran() {
	
    }

    @Override
    public boolean unosIspravanDo(Component c) {
	

		return true;
	}

    @Override
    public boolean citanje() {
		return true;
	}

    public boolean brisanje() {
       throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void posleUspeleAkcije() {
       throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean citanjeStavke() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void naEkranStavku() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
	/**
	 * Returns false and puts focus back on txtBar when the barcode is empty or Procedure finds no
	 * id. When the sale price is 0 it also refocuses txtBar and shows no popup, but returns
	 * whether the "nomen" row was found.
	 */
	public boolean citanjeTab2() {
            boolean spoljnaPronadjena = false;
            
            saEkrana();
            if (bar.trim().length()==0) {
                SwingUtil.setFocusTo(txtBar, true);
                return spoljnaPronadjena;
            }
            int nomen_id = Procedure.nadjiNomenId(bar);
            if (nomen_id==0) {
                SwingUtil.setFocusTo(txtBar, true);
                return spoljnaPronadjena;
            }
            // The condition must be added before readTab so that the read is filtered by this id.
            dodajUslov("ID", nomen_id);
		CursorTableModel rs = readTab("nomen");
		spoljnaPronadjena = !rs.isEmpty();
                
                // When no row matches, the item fields are reset to 0 or "" instead of keeping the
                // last item's values.
                porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
                sifraArtikla = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
                nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
                kliknutiArtikalSifra = sifraArtikla;
                //proveri PDV
                dodajUslov("ID", porezid);
                rs = readTab("porez");
                pdv = rs.getDoubleAtCol("PROCENAT");
                
            //nabavna cena
		
            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
		nabcen=Procedure.pom_nabavna_cena;
            // On a fiscal till the sale price is rounded to 2 decimals, for example 12.3456
            // becomes 12.35.
            malcen=opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
            
            if(malcen==0) {
                SwingUtil.setFocusTo(txtBar, true);
                 return spoljnaPronadjena;
            }
            
            txtSifranNatpis.setText(nomenNaziv);
            PopupFactory factory = PopupFactory.getSharedInstance();
            if (popup != null) {
                popup.hide();
            }
            // Places the popup below the field in screen coordinates: a field at y=300 with height
            // 25 puts it at y=325. getLocationOnScreen needs txtBar to be showing.
            popup = factory.getPopup(txtBar, txtSifranNatpis, txtBar.getLocationOnScreen().x, txtBar.getLocationOnScreen().y + txtBar.getHeight());
            // Captures the current popup, so the deferred show acts on this one even if the field
            // is replaced later.
            final Popup prikaz = popup;
            SwingUtilities.invokeLater(  new Runnable()
         {
           
            @Override
            public void run()
            {
                 prikaz.show();
				repaint();
            }
         });
				
	
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}

    public void naEkranTab2() {
       
    }
    
    protected void layoutComponentsEast(Container rightPane) {
    }
    
    /**
     * The sizes have a floor taken from the current preferred size. With w=1024 and h=768 and a
     * smaller current size, the frame is 1024x646 and the tabs 1009x583.
     */
    protected void layoutComponentsNorth(Container panel) {
        
        Dimension size = getPreferredSize();
		setPreferredSize(new Dimension(Math.max(Procedure.w-(14*0), size.width),Math.max(Procedure.h-122, size.height)));
                karticeSala.setPreferredSize(new Dimension(Math.max(Procedure.w-15, size.width),Math.max(Procedure.h-60-125, size.height)));
                panel.add(karticeSala);
    }
    
        protected void layoutComponentsSouth(Container bottomPan) {
        }
        
    protected void layoutComponentsWest(Container leftPane) {
    }
    
    
    
	
    /**
     * Reports success and writes nothing.
     */
    public boolean upis() {

		
		return true;
	}
}

/*
 * Edits records of the obrazac table, each keyed by a numeric SIFRA and holding a NAZIV and three
 * free-text bodies: OPIS, OPIS1 and OPIS2. saEkrana copies the screen into fields, and naEkran
 * copies the fields back to the screen. citanje, upis and brisanje work on those fields against
 * the table, using SIFRA as the condition. unosIspravanDo checks entries in screen order, so a
 * code is needed before a name and a name before the text panes. Placeholder tokens go into the
 * text in two ways: choosing an item in the side list writes it in red bold into txtOpis, and
 * pressing F12 in any text pane opens an insert dialog.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.TextPaneInsert;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class RegistarObrazaca extends ServisFrame
{

	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * Key of the current record. 0 means no code was entered, and unosIspravanDo rejects it for
	 * every control after txtSifra.
	 */
	private int sifra					= 0;
	
	/**
	 * Buffers between the screen and the table row. saEkrana or citanje fill them, naEkran shows
	 * them and upis writes them. citanje clears them to "" when no row matches.
	 */
	private String naziv				= "",
					opis				= "",
					opis1				= "",
					opis2				= "";
	
	/**
	 * txtSlobodnaSifra is read-only. It is passed with txtSifra to PrviSlobodanBrojListener
	 * together with the OBRAZAC table and SIFRA column names.
	 */
	private JTextField txtSifra, txtSlobodnaSifra, txtNaziv;
	JTextPane txtOpis, txtOpis1, txtOpis2;
	private JButton btnUpis, btnStampa, btnBrisanje;
	private JList<String> lstStavki;

	/**
	 * The buttons are assigned only in layoutComponentsEast, so the setFocusable calls need that
	 * method to have run before super(aApp) returns. Keeping the buttons out of the focus cycle
	 * leaves Tab moving between the input controls only.
	 */
	public RegistarObrazaca(Application aApp)
	{
		super(aApp);
		setTitle("Registar obrazaca");
		
		btnUpis.setFocusable(false);
		btnStampa.setFocusable(false);
		btnBrisanje.setFocusable(false);
		
		pack();
	}

	/**
	 * One key listener is shared by all three text panes, so F12 works in each of them. The target
	 * pane is chosen later by pozoviTextPaneInsert from the current focus.
	 */
	protected void initComponents()
	{
		//(KeyListener) hvata pritisak na tastere dok je kursor u polju za unos proizvoljnog teksta
		KeyListener pozoviTextAreaInsert = new KeyListener(){
			@Override
			public void keyPressed(KeyEvent e){
				//	provjera da li je pritisnut F12, ako jeste otvara izbor stavki za umetanje
				if(e.getKeyCode() == KeyEvent.VK_F12)
				pozoviTextPaneInsert(e.getKeyCode());
			}
			
			@Override public void keyReleased(KeyEvent e){}
			@Override public void keyTyped(KeyEvent e){} 
			
		};
		
		txtSifra			= SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtSifra.setDocument(new NumberDocument(9));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		
		txtSlobodnaSifra	= SwingUtil.createReadOnlyTextField(200);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "OBRAZAC", "SIFRA"));
		
		txtNaziv			= SwingUtil.createSelectAllTextField(261, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtOpis = SwingUtil.createTextPane();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.addKeyListener(pozoviTextAreaInsert);
		
		txtOpis1 = SwingUtil.createTextPane();
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1.addKeyListener(pozoviTextAreaInsert);
		
		txtOpis2 = SwingUtil.createTextPane();
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2.addKeyListener(pozoviTextAreaInsert);
		txtOpis2.setNextFocusableComponent(btnUpis);
		
		lstStavki = new JList<>();
        lstStavki.setFont(fontPolja);
        lstStavki.setBackground(pozadina.darker());
        lstStavki.setForeground(Color.white);
        lstStavki.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list contents depend on an option read once here; nothing in this class rebuilds the
        // list afterwards.
        lstStavki.setListData(dodajListuStavki());
        
	}

	/**
	 * The DODATAKPOPREDUZECU option picks the token set: the value 1 gives 22 items with separate
	 * company fields, and any other value gives 30 items that add installment and date fields.
	 * Sorting puts the list in natural String order, not add order. This method also registers the
	 * selection listener, so a second call would add a second listener and insert each chosen
	 * token twice.
	 */
	private Vector<String> dodajListuStavki(){
        Vector<String> model = new Vector<>();
        //stavke koje se nalaze u listi stavki i koje se prikazuju pri pokretanju dijaloga prozora
        if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1) {
        	model.addElement("Preduzece naziv");
        	model.addElement("Preduzece mjesto");
        	model.addElement("Preduzece adresa");
        	model.addElement("Preduzece JIB");
        	model.addElement("Preduzece PDV");
        	model.addElement("Preduzece MB");
        	model.addElement("Preduzece opis");
        	model.addElement("Iznos");
        	model.addElement("Datum dokumenta");
        	model.addElement("Ziro racun");
        	model.addElement("Broj ugovora");
        	model.addElement("Skladiste");
        	model.addElement("Skladiste mjesto");
        	model.addElement("Skladiste adresa");
        	model.addElement("Kupac ime i prezime");
        	model.addElement("Kupac adresa");
        	model.addElement("Kupac br. LK");
        	model.addElement("Kupac JMB");
        	model.addElement("Kupac PDV");
        	model.addElement("Kupac telefon");
        	model.addElement("Kupac mjesto");
        	model.addElement("Kupac opis");
        } else {
	        model.addElement("Preduzece");
	        model.addElement("Komitent");
	        model.addElement("Iznos");
	        model.addElement("Iznos slovima");
	        model.addElement("Broj rata");
	        model.addElement("Broj ostalih rata");
	        model.addElement("Prva rata");
	        model.addElement("Iznos slovima prva");
	        model.addElement("Ostale rate");
	        model.addElement("Iznos slovima ostale");
	        model.addElement("Datum prve rate");
	        model.addElement("Datum prve dospjele rate");
	        model.addElement("Datum poslednje rate");
	        model.addElement("Datum dokumenta");
	        model.addElement("Ziro racun");
	        model.addElement("Adresa preduzeca");
	        model.addElement("Broj ugovora");
	        model.addElement("Skladiste");
	        model.addElement("Skladiste mjesto");
	        model.addElement("Skladiste adresa");
	        model.addElement("Datum molbe");
	        model.addElement("Kupac ime i prezime");
	        model.addElement("Kupac adresa");
	        model.addElement("Kupac br. LK");
	        model.addElement("Kupac JMB");
	        model.addElement("Kupac Firma");
	        model.addElement("Kupac telefon");
	        model.addElement("Kupac mjesto");
	        model.addElement("Kupac LBO");
	        model.addElement("Kupac opis");
        }
        //sortira podatke
        Collections.sort(model);
        //dodaje listenere
       lstStavki.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                // Only the final event of a selection gesture is handled, so dragging across items
                // inserts one token, not one per item passed. Picking the item that is already
                // selected raises no event, so the same token cannot be inserted twice in a row
                // without choosing another item first.
                boolean adjust = listSelectionEvent.getValueIsAdjusting();
                if(!adjust){
                    actionPerformedS(((JList <String>)listSelectionEvent.getSource()).getSelectedValue().toString());
                }
            }
        });
        return model;
    }

	/**
	 * The target is txtOpis1 or txtOpis2 if it holds focus, otherwise txtOpis. The dialog gets the
	 * pane's selection start as the insert position. Its fixed item array joins both side-list
	 * variants, so F12 offers every token whatever the option value is.
	 */
	protected void pozoviTextPaneInsert(int aKeyCode){
		JTextPane pane = txtOpis1.isFocusOwner() ? txtOpis1 : (txtOpis2.isFocusOwner() ? txtOpis2 : txtOpis);
		TextPaneInsert textAreaInsert = new TextPaneInsert(UnosFrame.application.getMainFrame(),
				pane, pane.getSelectionStart(), 
				new String[]{"Preduzece", "Komitent", "Iznos", "Iznos slovima", "Broj rata", "Broj ostalih rata", 
						"Prva rata", "Iznos slovima prva", "Ostale rate", "Iznos slovima ostale", "Datum prve rate", "Datum prve dospjele rate", 
						"Datum poslednje rate", "Datum dokumenta", "Ziro racun", "Adresa preduzeca", "Broj ugovora", "Skladiste",
						"Skladiste mjesto", "Skladiste adresa", "Datum molbe", "Kupac ime i prezime", "Kupac adresa", "Kupac br. LK", 
						"Kupac JMB", "Kupac PDV", "Kupac Firma", "Kupac telefon", "Kupac mjesto", "Kupac LBO", "Kupac opis", "Preduzece naziv",
						"Preduzece adresa", "Preduzece mjesto", "Preduzece JIB", "Preduzece PDV", "Preduzece MB", "Preduzece opis"});
		textAreaInsert.execute();
	}
	
	/**
	 * Two-row grid: the code field with its free-number field beside it, then the name.
	 */
	protected void layoutComponentsNorth(Container aContainer)
	{
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		
		//	gornja strana ekrana
		row.add(SwingUtil.createJLabel("Šifra:", 88));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		
		//	prva polja ispod zaglavlja
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 88));
		row.add(txtNaziv);
		content.add(row);
		
		content.add(row, BorderLayout.NORTH);
		aContainer.add(content);
	}

	/**
	 * content1 holds the main body pane (550 by 340) on top and the two smaller panes (275 by 70
	 * each) side by side below. content2 holds the token list on the right.
	 */
	protected void layoutComponentsSouth(Container aContainer)
	{
		JPanel content1 = createBorderPane();
		JPanel content2 = createBorderPane();
		JPanel row = createFlowPane();
		
		//gornji dio
		row = createFlowPane();
		row.add(SwingUtil.textPaneInScrollPane(txtOpis, 550, 340));
		content1.add(row, BorderLayout.NORTH);
		
		//donji dio
		row = createFlowPane();
		row.add(SwingUtil.textPaneInScrollPane(txtOpis1, 275, 70));
		row.add(SwingUtil.textPaneInScrollPane(txtOpis2, 275, 70));
		content1.add(row, BorderLayout.WEST);
		
		JScrollPane areaScrollPane = new JScrollPane(lstStavki);
		areaScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// The base size is multiplied by Procedure.fw and Procedure.fh; with both factors at 1.0
		// the list is 185 by 410.
		areaScrollPane.setPreferredSize(new Dimension((int)(Procedure.fw*185.0),(int)(Procedure.fh*410.0)));
		areaScrollPane.setBorder(BorderFactory.createEtchedBorder());
		
		row = createFlowPane();
		row.add(areaScrollPane);
		content2.add(row, BorderLayout.EAST);
		
		aContainer.add(content1);
		aContainer.add(content2);
	}

	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
		
		// Each action is built with this frame. These assignments are the only place the three
		// buttons are set.
		row.add(btnUpis      = createButton(new UpisPodatakaAction(this),0));
		row.add(btnStampa    = createButton(new StampaPodatakaAction(this),0));
		row.add(btnBrisanje  = createButton(new BrisanjePodatakaAction(this),0));
		
		content.add(row);
		content.add(row, BorderLayout.NORTH);
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer)
	{
		
	}
	
	/**
	 * Only the name is trimmed. The three bodies keep their spacing and line breaks exactly as
	 * typed. 0 is the default passed for the code when the text gives no number.
	 */
	public void saEkrana()
	{
		sifra  		= NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv		= txtNaziv.getText().trim();
		opis		= txtOpis.getText();
		opis1		= txtOpis1.getText();
		opis2		= txtOpis2.getText();
	}
	
	/**
	 * txtSifra is never written here, so after a failed lookup or a save the entered code stays
	 * while the other controls are blanked.
	 */
	public void naEkran()
	{
		
		txtNaziv.setText(slogPronadjen ? (naziv)							: "");
		txtOpis.setText(slogPronadjen ? (new StringBuilder().append(opis)).toString(): "");
		txtOpis1.setText(slogPronadjen ? (new StringBuilder().append(opis1)).toString(): "");
		txtOpis2.setText(slogPronadjen ? (new StringBuilder().append(opis2)).toString(): "");
	}
	
	/**
	 * Checks fields in screen order and stops at aControl. For example, with code 5 and an empty
	 * name, a check for txtOpis shows "Unesite naziv!" and moves focus back to the name. A check
	 * for txtSifra passes at once, and the text panes are never validated themselves.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		saEkrana();
		
		//	ako je fokus u to polje skoci dalje
		if(aControl == txtSifra)
		{
			return true;
		}
		else
		if(sifra == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}else
		if(aControl == txtNaziv)
		{
			return true;
		}
		else
		if(naziv.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv!");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}else
		if(aControl == txtOpis)
		{
			return true;
		}
		else
		
		if(aControl == txtOpis1)
		{
			return true;
		}
		else
		if(aControl == txtOpis2)
		{
			return true;
		}
		
		return true;
	}

	@Override
	public void deletePressed(Component aControl)
	{
		// Reads the row again by the code now on screen, because citanje calls saEkrana first.
		// Nothing happens if no row matches or if the user declines the prompt.
		citanje();
		
		if(!slogPronadjen) return;
		// With code 7 the prompt text is Obrazac "7 - ".
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Obrazac \""+ sifra +" - "+ "\"");
		if(!potvrda) return;
		super.deletePressed(aControl);
	}

	/**
	 * The dialog decides printer options, and cancelling it stops the print. The query binds sifra
	 * as last copied from the screen; this method does not read the screen again.
	 */
	public void printPressed(Component aControl)
	{
		ArrayList<Object> params = new ArrayList<Object>();
		StampaDialog sd = new StampaDialog(application.getMainFrame(),"Ugovor",getTitle());
		if(!sd.execute()) return;

		String sql = "SELECT OPIS, OPIS1,OPIS2 FROM obrazac " +
					"WHERE SIFRA=? ";
		
		params.add(sifra);
		new PokreniReport("Ugovor",sql,params,null,application,sd.naStampac,sd.stampacOpciono);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		
		saEkrana();
		
	}
	
	/**
	 * Always writes into txtOpis, whichever pane has focus. Setting the caret to the selection
	 * start clears any selection, so replaceSelection inserts the token there instead of replacing
	 * the selected text. With no selection, setCharacterAttributes sets the typing attributes, so
	 * a token such as "§§Iznos§§" comes out red and bold. The foreground is then set back to black
	 * for text typed next.
	 */
	public void actionPerformedS(String aButton){
		AttributeSet asetOld = 	txtOpis.getCharacterAttributes ();	//cuvanje atributa teksta
		StyleContext sc = StyleContext.getDefaultStyleContext();
		AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, Color.red);
	        
	        aset = sc.addAttribute(aset, StyleConstants.Bold, true);		//Bold font
	        
	        txtOpis.setCaretPosition(txtOpis.getSelectionStart());
	        txtOpis.setCharacterAttributes(aset, false);
	        txtOpis.replaceSelection("§§"+aButton+"§§");
	        asetOld = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, Color.black);
			txtOpis.setCharacterAttributes(asetOld, false);
		
	}
	
	/**
	 * When a row is found the fields hold its values; otherwise they hold "", so a following
	 * naEkran blanks the screen.
	 */
	@Override
	public boolean citanje()
	{
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("obrazac");
		
		slogPronadjen = !rs.isEmpty();

		naziv 	  = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		opis 	  = slogPronadjen ? rs.getTextStringAtCol("OPIS") : "";
		opis1 	  = slogPronadjen ? rs.getTextStringAtCol("OPIS1") : "";
		opis2 	  = slogPronadjen ? rs.getTextStringAtCol("OPIS2") : "";
		
		return slogPronadjen;
	}

	/**
	 * Writes the fields as they stand and does not read the screen, so saEkrana or citanje must
	 * have filled them first.
	 */
	public boolean upis()
	{
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("OPIS", opis);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		boolean result = insertTab("obrazac");
		
		return result;
	}
	
	public boolean brisanje()
	{
		dodajUslov("SIFRA", sifra);
		return deleteTab("obrazac");
	}
	
	/**
	 * Clearing slogPronadjen makes naEkran blank the name and the bodies. Focus is then requested
	 * on the code field and after that on the name.
	 */
	@Override
	public void posleUspeleAkcije()
	{			
		slogPronadjen = false;
		
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
		SwingUtil.setFocusTo(txtNaziv, true);
	}
}

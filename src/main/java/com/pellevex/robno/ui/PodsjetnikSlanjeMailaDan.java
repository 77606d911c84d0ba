/*
 * Edits reminder records in mail_podsjetnik_dan. Each record is keyed by RBR, and its schedule is
 * a day of the month rather than a date and a day count. saEkrana copies the text fields into data
 * fields, citanje fills those fields from the row for the entered key, naEkran shows them, and
 * upis and brisanje build write and delete requests from them. The inherited slogPronadjen flag,
 * set by citanje, chooses between showing the record and blank fields. Together with sifkor, it
 * restricts changing or deleting an existing record to the user stored in SIFKOR.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.RegistarFrameBezMreze;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PodsjetnikSlanjeMailaDan extends RegistarFrameBezMreze{
	private static final long serialVersionUID = 6247611319750472914L;
	//Basic
	private JTextArea txtOpis;
	private JTextField txtLokacijaPriloga;
	private JTextField txtVrsta;
	private JTextField txtUcesnici;
	private JTextField txtDanUMjesecu;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	//Data
	private int sifra = 0;
	/**
	 * Owner user code from SIFKOR, or 0 when citanje finds no record; it is compared with
	 * Procedure.sifra_korisnika before any change or delete.
	 */
	private int sifkor = 0;
	private String opis = "";
	private String lokacijaPriloga = "";
	private String vrsta = "";
	private String ucesnici = "";
	/**
	 * Day of the month read from DAN_U_MJESECU, or typed in; 0 means not set and is rejected by
	 * unosIspravanDo, while any nonzero value passes.
	 */
	private int danUMjesecu = 0;
	CursorTableModel c_radnici = new CursorTableModel();
	
	public PodsjetnikSlanjeMailaDan(Application aApp){
		super(aApp);
		setTitle("Podsetnik");
		pack();
	}
	protected void initComponents(){
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(9));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(250);
		txtSifra.addKeyListener(KeyListeners.browseMailPodsjetnikDan(txtSifra,application,potvrda));
		// The listener is bound to the mail_podsjetnik_dan table and its RBR column, and it writes
		// into the read-only field beside the key.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "mail_podsjetnik_dan", "RBR", potvrda));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		txtOpis = SwingUtil.createTextArea();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtLokacijaPriloga = SwingUtil.createSelectAllTextField(200, true);
		txtLokacijaPriloga.setDocument(new StringDocument(120));
		txtLokacijaPriloga.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrsta = SwingUtil.createSelectAllTextField(200, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new StringDocument(200));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtUcesnici = SwingUtil.createSelectAllTextField(400, true);
		txtUcesnici.setDocument(new StringDocument(300));
		txtUcesnici.addKeyListener(KeyListeners.browseKorisnikEmail(txtUcesnici, application, true));
		txtUcesnici.addFocusListener(new ProveraUnosaListener(this));

		//Dan u mjesecu
		txtDanUMjesecu = SwingUtil.createSelectAllTextField(50, true);
		txtDanUMjesecu.setDocument(new NumberDocument(11));
		txtDanUMjesecu.addFocusListener(new ProveraUnosaListener(this));
		
		//TXTOPIS
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
		
	}
	protected void layoutComponents(Container aContainer){
		JPanel line, pnl, border, grid;
		// Rows for key, title, day of month, participants and attachment stack in grid at NORTH,
		// with the description area alone at SOUTH.
		grid = createGridPane(0, 1);
		border = createBorderPane();
		pnl = createBorderPane();
		
		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Sifra: ", 100));
		line.add(txtSifra);
		line.add(txtSlobodnaSifra);
		grid.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Naslov:", 100));
		line.add(txtVrsta);
		grid.add(line);
		

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Dan u mesecu:", 100));
		line.add(txtDanUMjesecu);
		grid.add(line);
		
		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Ucesnici:", 100));
		line.add(txtUcesnici);
		grid.add(line);
		
		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Prilog:", 100));
		line.add(txtLokacijaPriloga);
		// The izbor argument matches the report name that printPressed checks before opening the
		// file chooser.
		line.add(createButton(new IconDoAction(this, "Izbor priloga", "izbor", "osnova/open16.png")));
		grid.add(line);
		
		line = createFlowPane();
		line.add(SwingUtil.areaInScrollPane(txtOpis, 500, 150));
		border.add(line);

		pnl.add(grid, BorderLayout.NORTH);
		pnl.add(border, BorderLayout.SOUTH);
		aContainer.add(pnl);
	}
	public void printPressed(Component aControl, String aName, String aReport){
		// saEkrana runs first so the chooser starts from the attachment path currently typed.
		saEkrana();
		if (aReport.equalsIgnoreCase("izbor")){
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacijaPriloga, false);
			if (ifd.execute()){
				// Slashes become backslashes, so a/b/plan.pdf is stored as a\b\plan.pdf; a dialog
				// that returns false leaves the field as it was.
				txtLokacijaPriloga.setText(ifd.izabraniFajl().replace("/", "\\"));
				SwingUtil.setFocusTo(txtOpis, true);
			}
			return;
		}
	}
	public void saEkrana(){
		// A key or day left at the 0 default is what unosIspravanDo treats as missing.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		vrsta = txtVrsta.getText().trim();
		ucesnici = TextUtil.nullIfEmpty(txtUcesnici.getText().trim());
		danUMjesecu = NumberUtil.strToIntDef(txtDanUMjesecu.getText().trim(), 0);
		lokacijaPriloga = txtLokacijaPriloga.getText().trim();
		opis = txtOpis.getText().trim();
	}
	/**
	 * Checks follow form order: key, title, day, then participants, and each returns true once it
	 * reaches the control being left. For example, leaving txtUcesnici checks only the key, title
	 * and day. Attachment and description are never required. A failure shows a message and moves
	 * focus to the failing field.
	 */
	public boolean unosIspravanDo(Component aControl){
		if (aControl == txtSifra) return true;
		saEkrana();
		if (sifra == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtVrsta) return true;
		if (vrsta.length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naslov maila!");
			SwingUtil.setFocusTo(txtVrsta);
			return false;
		}
		
		if (aControl == txtDanUMjesecu) return true;
		if (danUMjesecu == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite dan!");
			SwingUtil.setFocusTo(txtDanUMjesecu, true);
			return false;
		}
		if (aControl == txtUcesnici) return true;
		// nullIfEmpty can leave ucesnici null, so both null and empty are tested.
		if (ucesnici == null || ucesnici.length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ucesnike!");
			SwingUtil.setFocusTo(txtUcesnici);
			return false;
		}
		
		return true;
	}
	public void naEkran(){
		// When no record is found, every field, including the day, is cleared.
		txtVrsta.setText(slogPronadjen? vrsta+"" : "");
		txtDanUMjesecu.setText(slogPronadjen ? danUMjesecu + "" : "");
		txtUcesnici.setText(slogPronadjen ? ucesnici : "");
		txtLokacijaPriloga.setText(slogPronadjen ? lokacijaPriloga : "");
		txtOpis.setText(slogPronadjen ? opis : "");
	}
	public boolean citanje(){
		// The key comes from the screen through saEkrana and becomes the RBR condition for
		// readTab.
		saEkrana();
		dodajUslov("RBR", sifra);
		CursorTableModel rs = readTab("mail_podsjetnik_dan");
		// Any returned row counts as found; naEkran, upis and deletePressed read this flag
		// afterwards.
		slogPronadjen = !rs.isEmpty();
		vrsta = slogPronadjen ? rs.getStringAtCol("VRSTA"): "";
		ucesnici = slogPronadjen ? rs.getStringAtCol("UCESNICI"): "";
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		lokacijaPriloga = slogPronadjen ? rs.getStringAtCol("PRILOG") : "";
		danUMjesecu = slogPronadjen ? rs.getIntAtCol("DAN_U_MJESECU") : 0;
		sifkor = slogPronadjen ? rs.getIntAtCol("SIFKOR") : 0;
		return slogPronadjen;
	}
	public boolean upis(){
		// An existing record owned by another user is refused; a key with no record passes and is
		// written as new.
		if (slogPronadjen&&sifkor!=Procedure.sifra_korisnika) {SwingUtil.prikaziObavjestenje(this,"Ne možete menjati podsetnik!");SwingUtil.setFocusTo(txtSifra);return false;}  
		dodajUslov("RBR", sifra);
		dodajUpis("VRSTA",vrsta);
		dodajUpis("DAN_U_MJESECU",danUMjesecu);
		dodajUpis("UCESNICI",ucesnici);
		dodajUpis("OPIS",opis);
		dodajUpis("PRILOG",lokacijaPriloga);
		// SIFKOR is always set to the current user, which makes that user the owner for later
		// changes and deletes.
		dodajUpis("SIFKOR",Procedure.sifra_korisnika);
		return insertTab("mail_podsjetnik_dan");
	}
	public boolean brisanje(){
		// Deletes by RBR alone; ownership and confirmation are handled in deletePressed.
		dodajUslov("RBR", sifra);
		return deleteTab("mail_podsjetnik_dan");
	}
	public void deletePressed(Component aControl){
		// The record is reread so the ownership test uses the stored SIFKOR; a missing record or a
		// declined confirmation stops before the inherited delete.
		citanje();
		if (!slogPronadjen) return;
		if (sifkor!=Procedure.sifra_korisnika) {SwingUtil.prikaziObavjestenje(this,"Ne možete brisati podsetnik!");SwingUtil.setFocusTo(txtSifra);return;}  
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Podsetnik \""+sifra+"\"");
		if (!potvrda) return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije(){
		// Resetting slogPronadjen makes naEkran clear every field, and focus returns to the key
		// for the next record.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
}

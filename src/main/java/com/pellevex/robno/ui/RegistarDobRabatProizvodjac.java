/*
 * A register window for dob_rabat_proizvodjac rows. Each row is keyed by a supplier komt ID, a
 * producer komt ID and a day count, and holds a percentage. Supplier and producer are typed as
 * komt SIFRA codes. unosIspravanDo turns these codes into komt IDs and stores them in dobavljacid
 * and komtid. citanje, upis and brisanje then use those stored IDs, so they rely on validation
 * having run first. The list shows rows for the typed supplier code and the resolved producer ID.
 * It is reloaded when validation reaches the day-count field.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarDobRabatProizvodjac extends RegistarFrame {
	/**
	 * The first placeholder is compared with the supplier's SIFRA (alias K1), the second with the
	 * producer's komt ID (alias K). For example, parameters 15 and 203 list the rows for supplier
	 * code 15 and producer ID 203. onItemSelect reads columns 0 and 2, so their order matters.
	 */
	public static final String SQL_LIST="SELECT K.SIFRA AS 'Sifra_proizvodjaca', K.NAZIV AS 'Proizvodac', DR.BROJDANA AS 'Broj_dana', DR.PROCENAT AS 'Procenat'" +
		" FROM dob_rabat_proizvodjac AS DR" + 
		" LEFT OUTER JOIN komt AS K ON DR.KOMTID = K.ID"+ 
		" LEFT OUTER JOIN komt AS K1 ON DR.DOBAVLJAC = K1.ID"+ 
		" WHERE K1.SIFRA = ? AND K.ID = ? ORDER BY K1.SIFRA, K.SIFRA";
	
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * dobavljac and proizvodjac hold the typed codes, while dobavljacid and komtid hold the komt
	 * IDs resolved from them. A value of 0 stands for not entered or not found.
	 */
	private int dobavljac=0;
	private int dobavljacid=0;
	private int proizvodjac;
	private String nazivProizvodjaca;
	private String nazivDobavljaca;
	private int komtid=0;
	private int brojDana;
	private double procenat=0d;

	private DBTableModel mdlSpisak;

	private JTextField txtDobavljac;
	private JTextField txtDobavljacNatpis;
	private JTextField txtProizvodjac;
	private JTextField txtProizvodjacNaziv;
	private JTextField txtBrojDana;
	private JTextField txtProcenat;
	
	
		public RegistarDobRabatProizvodjac (Application aApp) {
		super (aApp, 400, 340);
		setTitle("Unos rabata po dobavljaču i proizvođaču");
			mdlSpisak=new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		pack();
		SwingUtil.setFocusTo(txtDobavljac,true);
	}
	

	protected void initComponents() {
		txtDobavljac=SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtDobavljacNatpis=SwingUtil.createReadOnlyTextField(320);
		txtDobavljac.setDocument(new NumberDocument(11));
		txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
		txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac, txtDobavljacNatpis, "KOMT", "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
		txtDobavljac.addKeyListener(KeyListeners.browseKomt(txtDobavljac,application));
		txtProizvodjac=SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		// The producer name field gets no listener here; unosIspravanDo fills it from its own komt
		// lookup.
		txtProizvodjacNaziv=SwingUtil.createReadOnlyTextField(320);
		txtProizvodjac.setDocument(new NumberDocument(11));
		txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
		txtProizvodjac.addKeyListener(KeyListeners.browseKomt(txtProizvodjac, application));
		txtBrojDana=SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtBrojDana.setDocument(new NumberDocument(3));
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat=SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtProcenat.setDocument(new NumberDocument(6,2));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
		// After the percentage, focus moves to the first component of pnlButtons.
		txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
	
	protected void layoutComponents(Container aContainer) {
		JPanel pnl=createGridPane(3,1);
		JPanel red=createFlowPane();
		red.add(SwingUtil.createJLabel("Dobavljač: ", 100));
		red.add(txtDobavljac);
		red.add(txtDobavljacNatpis);
		pnl.add(red);
		red=createFlowPane();
		red.add(SwingUtil.createJLabel("Proizvođač: ", 100));
		red.add(txtProizvodjac);
		red.add(txtProizvodjacNaziv);
		pnl.add(red);
		red=createFlowPane();
		red.add(SwingUtil.createJLabel("Broj dana: ", 100));
		red.add(txtBrojDana);
		red.add(SwingUtil.createJLabel("Procenat: ", 45));
		red.add(txtProcenat);
		pnl.add(red);
		aContainer.add(pnl);
	}
	
	public void onShow() {
		ArrayList<Object> params=new ArrayList<>();
		// Values are added in placeholder order: the supplier code first, then the resolved
		// producer ID. Both are 0 until validation fills them.
		params.add(dobavljac);
		params.add(komtid);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	protected void configureTable() {
		if( mdlSpisak.getColumnCount() == 0 ) return;
		tblSpisak.setModel( mdlSpisak );
		SwingUtil.setColumn( tblSpisak, "Sifra_proizvodjaca", 60, 120, 150 );
		SwingUtil.setColumn( tblSpisak, "Proizvodac", 200, 320, 500);
		SwingUtil.setColumn(tblSpisak, "Broj_dana", 60, 90, 120);
		SwingUtil.setColumn(tblSpisak, "Procenat", 60, 90, 120);
		super.configureTable();
	}
	
	public void saEkrana() {
		// The second argument, 0, is the fallback value, and unosIspravanDo treats 0 as not
		// entered.
		dobavljac = NumberUtil.strToIntDef(txtDobavljac.getText().trim(), 0);
		proizvodjac = NumberUtil.strToIntDef(txtProizvodjac.getText().trim(), 0);
		brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0d);
	}
	
	public void naEkran() {
		// Only the percentage is written back; the key fields keep what the user typed.
		txtProcenat.setText(slogPronadjen ? String.valueOf(procenat) : "");
	}
	
	/**
	 * Validates step by step, up to the control being left. Leaving txtDobavljac passes at once.
	 * Leaving txtProizvodjac also requires the supplier code to exist in komt. Leaving txtBrojDana
	 * also requires the producer code to exist, then reloads the list. Leaving txtProcenat also
	 * requires a non-zero day count. Any other control also requires a non-zero percentage.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if(aControl == txtDobavljac)  
			return true;
		saEkrana();
		if (dobavljac == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru dobavljača.");
			SwingUtil.setFocusTo(txtDobavljac, true);
			return false;
		}
		// The SIFRAP condition is added only when Opcije.komtpred is set, which limits the lookup
		// to rows of the current company's code.
		if(Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", dobavljac);
		CursorTableModel rs=readTab("komt");
		// An empty result gives ID 0 and an empty name. The empty name in the label field is what
		// triggers the error just below.
		dobavljacid=rs.isEmpty() ? 0 :  rs.getIntAtCol("ID");
		nazivDobavljaca=rs.isEmpty() ? "" : rs.getStringAtCol("NAZIV");
		txtDobavljacNatpis.setText(nazivDobavljaca);
		if (dobavljac != 0 && txtDobavljacNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji dobavljač pod tom šifrom!");
			SwingUtil.setFocusTo(txtDobavljac, true);
			return false;
		}
		 if(aControl==txtProizvodjac) return true;
		 if(proizvodjac==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru proizvođača!");
			SwingUtil.setFocusTo(txtProizvodjac, true);
			return false;
		}
		if(Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", proizvodjac);
		CursorTableModel rs1=readTab("komt");
		komtid=rs1.isEmpty() ? 0 : rs1.getIntAtCol("ID");
		nazivProizvodjaca=rs1.isEmpty() ? "" : rs1.getStringAtCol("NAZIV");
		txtProizvodjacNaziv.setText(nazivProizvodjaca);
		if (proizvodjac != 0 && txtProizvodjacNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste nepostojeću šifru proizvođača!");
			SwingUtil.setFocusTo(txtProizvodjac, true);
			return false;
		}
		// Here komtid has just been resolved, so onShow reloads the list for this supplier and
		// producer.
		if(aControl==txtBrojDana) {
			onShow();
			return true;
		}
		if(brojDana==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dana!");
			SwingUtil.setFocusTo(txtBrojDana, true);
			return false;
		}
		if(aControl==txtProcenat) return true;
		// A percentage of 0 is rejected, so a row with a zero percentage cannot be saved.
		if(procenat==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat!");
			SwingUtil.setFocusTo(txtProcenat, true);
			return false;
		}
		return true;
	}

	public void deletePressed(Component aKontrola) {
		// Reads the row again before confirming; the message shows the supplier code, not its
		// name.
		citanje();
		if(!slogPronadjen)
			return;
		boolean potvrda;
		potvrda=SwingUtil.brisanjePotvrdjeno(this, "Dobavljač \"" + dobavljac + "\"");
		if(!potvrda)
			return;
		super.deletePressed(aKontrola);
	}
	
	public void printPressed(Component aKontrola) {
		// Printing opens a separate IzvjestajDobRabatProizvodjac frame instead of running a report
		// from this window.
		IzvjestajDobRabatProizvodjac form=new IzvjestajDobRabatProizvodjac(application);
		application.showFrame(form);
	}
	
	public boolean citanje() {
		saEkrana();
		// The key uses the IDs resolved by the last unosIspravanDo call, not the raw codes; only
		// brojDana and procenat are refreshed here through saEkrana.
		dodajUslov("DOBAVLJAC", dobavljacid);
		dodajUslov("KOMTID", komtid);
		dodajUslov("BROJDANA", brojDana);
		CursorTableModel rs=readTab("dob_rabat_proizvodjac");
		slogPronadjen=!rs.isEmpty();
		procenat=slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0D;
		return slogPronadjen;
	}
	public boolean upis() {
		// The same three-part key as citanje, with PROCENAT as the value to store.
		dodajUslov("DOBAVLJAC", dobavljacid);
		dodajUslov("KOMTID", komtid);
		dodajUslov("BROJDANA", brojDana);
		dodajUpis("PROCENAT", procenat);
		return insertTab("dob_rabat_proizvodjac");
	}
	
	public boolean brisanje() {
		dodajUslov("DOBAVLJAC", dobavljacid);
		dodajUslov("KOMTID", komtid);
		dodajUslov("BROJDANA", brojDana);
		return deleteTab("dob_rabat_proizvodjac");
	}
	
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen=false;
		naEkran();
		// Supplier and producer stay filled in, and focus goes to the day count, so another day
		// count for the same pair can be entered next.
		SwingUtil.setFocusTo(txtBrojDana, true);
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the producer code and column 2 is Broj_dana; the supplier field is left
		// unchanged. The NazivPoKljucuListener handling for txtProizvodjac is then run directly.
		txtProizvodjac.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtBrojDana.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtProcenat, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtProcenat);
		NazivPoKljucuListener.odreagujZa(txtProizvodjac);
		
	}
}

/*
 * Maintains veza rows through a form with a list below it. Each row ties a warehouse and a
 * transaction type of the company in Procedure.sifra_preduzeca to a document type, an optional org
 * and work unit, ten account codes and a description. onShow fills the list from SQL_LIST. citanje
 * uses the warehouse and type keys on screen to read a veza row and turns its stored ids back into
 * codes for naEkran to show, while saEkrana copies the screen back into the fields. unosIspravanDo
 * checks fields in screen order as focus moves, upis resolves codes to ids again and inserts, and
 * brisanje deletes using the sklaid that citanje last set.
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Fills the RegistarFrame hooks: building and laying out controls, screen-to-field copying both
 * ways, validation, read, insert, delete and list selection.
 */
public class UnosKontaZaKnjizenje extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The single parameter is the company code. Every account join is a left join, so an unset
	 * account id shows as a null cell. The where clause tests SKLA.SIFRAP, so a veza row with no
	 * matching warehouse is not listed. onItemSelect reads columns 0 and 1 by position, so Skla
	 * and Vr_prom must stay first.
	 */
	public static final String SQL_LIST = 
		  "select SKLA.SIFRA as 'Skla',VEZA.VRPROM as 'Vr_prom',"
		+ "K1.KONTO as 'K_skla',K2.KONTO as 'Komit',K3.KONTO as 'Prihod', "
		+ " K4.KONTO as 'Nab_vred', K5.KONTO as 'Akciza', K6.KONTO as 'Trosak', "
		+ "K7.KONTO as 'Taksa', K8.KONTO as 'Marza', K9.KONTO as 'Porez', "
		+ " K10.KONTO as 'Zeljez'"
		+ " from veza as VEZA"
		+ " LEFT OUTER JOIN skla as SKLA ON VEZA.SKLAID=SKLA.ID"
		+ " LEFT OUTER JOIN kont K1 ON VEZA.KONTID1=K1.ID"
		+ " LEFT OUTER JOIN kont K2 ON VEZA.KONTID2=K2.ID"
		+ " LEFT OUTER JOIN kont K3 ON VEZA.KONTID3=K3.ID"
		+ " LEFT OUTER JOIN kont K4 ON VEZA.KONTID4=K4.ID"
		+ " LEFT OUTER JOIN kont K5 ON VEZA.KONTID5=K5.ID"
		+ " LEFT OUTER JOIN kont K6 ON VEZA.KONTID6=K6.ID"
		+ " LEFT OUTER JOIN kont K7 ON VEZA.KONTID7=K7.ID"
		+ " LEFT OUTER JOIN kont K8 ON VEZA.KONTID8=K8.ID"
		+ " LEFT OUTER JOIN kont K9 ON VEZA.KONTID9=K9.ID"
		+ " LEFT OUTER JOIN kont K10 ON VEZA.KONTID10=K10.ID "
		+ " where SKLA.SIFRAP = ? order by SKLA.SIFRA,VEZA.VRPROM";
	
	/**
	 * Warehouse code from the screen, 0 when the text is empty or not a number. citanje overwrites
	 * it with the code found for sklaid.
	 */
	private int sifras=0;	
	private String vrprom="";
	private int vrsta=0;
	private int org=0;
	private int rj=0;
	/**
	 * kont ids for the ten accounts, stored as KONTID1 to KONTID10. citanje and unosIspravanDo set
	 * them, and upis sets them again from the codes before inserting.
	 */
	private int kontoid1=0;
	private int kontoid2=0;
	private int kontoid3=0;
	private int kontoid4=0;
	private int kontoid5=0;
	private int kontoid6=0;
	private int kontoid7=0;
	private int kontoid8=0;
	private int kontoid9=0;
	private int kontoid10=0;
	/**
	 * The description text, which upis writes to OPIS and citanje reads back from it.
	 */
	private String opis="";
	/**
	 * Warehouse id for the current keys. Only citanje sets this field, and brisanje deletes by it.
	 */
	private int sklaid=0;
	/**
	 * Org and work-unit ids read by citanje, which turns them back into the codes org and rj.
	 */
	private int orgid=0;
	private int rjid=0;
	/**
	 * Account codes as shown on screen. Index N matches kontoidN, txtKontoN and KONTIDN.
	 */
	private String konto1="";
	private String konto2="";
	private String konto3="";
	private String konto4="";
	private String konto5="";
	private String konto6="";
	private String konto7="";
	private String konto8="";
	private String konto9="";
	private String konto10="";
		
	private JTextField txtSifras;	
		private JTextField txtSifrasNatpis;	
		private JTextField txtSifrasVrsta;		
		
	private JTextField txtVrprom;
		private JTextField txtVrpromNatpis;
	
	private JTextField txtVrsta;	
		private JTextField txtVrstaNatpis;
	
	private JTextField txtOrg;	
		private JTextField txtOrgNatpis;
	
	private JTextField txtRj;	
		private JTextField txtRjNatpis;
	
	private JTextField txtKonto1;
	private JTextField txtKonto2;
	private JTextField txtKonto3;
	private JTextField txtKonto4;
	private JTextField txtKonto5;
	private JTextField txtKonto6;
	private JTextField txtKonto7;
	private JTextField txtKonto8;
	private JTextField txtKonto9;
	private JTextField txtKonto10;
	
	private JTextField txtOpis;
		
	/**
	 * Holds the SQL_LIST result that fills the inherited table. It is requeried after each
	 * successful action.
	 */
	private DBTableModel mdlSpisak;
	
	/**
	 * The model is set on the table before pack so that configureTable has a model to work on. The
	 * button at index 1 of the inherited button panel is removed.
	 */
	public UnosKontaZaKnjizenje(Application aApp) {
		super(aApp);
		setTitle("Unos konta za knjizenje");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);		
		super.pnlButtons.remove(1);
		pack();				
	}

	protected void initComponents() {		
		// Warehouse code field. Focus loss runs input checking and two name lookups on SKLA, and
		// the browse key listener lists only the company's warehouses.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this)); 
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(303);		
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA","NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca},  application, "registar.skla"));
		
		// ---> Šifrarnik Skladišta
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
		// A second lookup on the same code fills the warehouse-type label, so one focus change
		// fills both labels.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA","VRSTA_SKLADISTA"));
		//<--- Šifrarnik Skladišta 
		
		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this)); 
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(303);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA","NAZIV"));
		// The transaction-type browse has no company filter, unlike the warehouse browse.
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
			
		// ---> Vrsta dokumenta 
		txtVrsta = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(2));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		// Document type is the only field with SviPodaciZaSifruListener, and onItemSelect also
		// triggers it.
		txtVrsta.addFocusListener(new SviPodaciZaSifruListener(this)); 
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(303);		
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(new BrowseListener(txtVrsta, "DOK", "VRSTAD", "OPISD", application, "registar.dokumenti"));
		//<--- Vrsta dokumenta
		
		// ---> Organizaciona jedinica
		txtOrg = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtOrg.setDocument(new NumberDocument(6));
		txtOrg.addFocusListener(new ProveraUnosaListener(this)); 
		txtOrgNatpis = SwingUtil.createReadOnlyTextField(303);		
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA","NAZIV"));
		txtOrg.addKeyListener(new BrowseListener(txtOrg, "ORG", "SIFRA", "NAZIV", application, "registar.organizacione"));
		//<--- Organizaciona jedinica
		
		// ---> Radna jedinica
		txtRj = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtRj.setDocument(new NumberDocument(3));
		txtRj.addFocusListener(new ProveraUnosaListener(this)); 
		txtRjNatpis = SwingUtil.createReadOnlyTextField(303);		
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA","NAZIV"));
		txtRj.addKeyListener(new BrowseListener(txtRj, "RJ", "SIFRA", "NAZIV", application, "registar.radne"));
		//<--- Radna jedinica
		
		txtKonto1 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto1.setDocument(new StringDocument(8));
		txtKonto1.addFocusListener(new ProveraUnosaListener(this));
		// The account browse passes a company filter only when Opcije.kontpred is set, otherwise
		// null. kontoId and unosIspravanDo apply the same switch, so browsing and checking match.
		txtKonto1.addKeyListener(new BrowseListener(txtKonto1,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));
		
		txtKonto2 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto2.setDocument(new StringDocument(8));
		txtKonto2.addFocusListener(new ProveraUnosaListener(this));
		txtKonto2.addKeyListener(new BrowseListener(txtKonto2,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));
		
		txtKonto3 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto3.setDocument(new StringDocument(8));
		txtKonto3.addFocusListener(new ProveraUnosaListener(this));
		txtKonto3.addKeyListener(new BrowseListener(txtKonto3,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));
		txtKonto4 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto4.setDocument(new StringDocument(8));
		txtKonto4.addFocusListener(new ProveraUnosaListener(this));
		txtKonto4.addKeyListener(new BrowseListener(txtKonto4,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));
		
		txtKonto5 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto5.setDocument(new StringDocument(8));
		txtKonto5.addFocusListener(new ProveraUnosaListener(this));
		txtKonto5.addKeyListener(new BrowseListener(txtKonto5,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));
		
		txtKonto6 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto6.setDocument(new StringDocument(8));
		txtKonto6.addFocusListener(new ProveraUnosaListener(this));
		txtKonto6.addKeyListener(new BrowseListener(txtKonto6,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));
		
		txtKonto7 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto7.setDocument(new StringDocument(8));
		txtKonto7.addFocusListener(new ProveraUnosaListener(this));
		txtKonto7.addKeyListener(new BrowseListener(txtKonto7,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));
		
		txtKonto8 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto8.setDocument(new StringDocument(8));
		txtKonto8.addFocusListener(new ProveraUnosaListener(this));
		txtKonto8.addKeyListener(new BrowseListener(txtKonto8,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));
		
		txtKonto9 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto9.setDocument(new StringDocument(8));
		txtKonto9.addFocusListener(new ProveraUnosaListener(this));
		txtKonto9.addKeyListener(new BrowseListener(txtKonto9,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));
		
		txtKonto10 = SwingUtil.createSelectAllTextField(65, true);
		txtKonto10.setDocument(new StringDocument(8));
		txtKonto10.addFocusListener(new ProveraUnosaListener(this));
		txtKonto10.addKeyListener(new BrowseListener(txtKonto10,"KONT","KONTO",new String[]{"NAZ"},Opcije.kontpred 
				? new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}
		          : null, application, "registar.konta"));				
				
		// Free-text description, saved to OPIS by upis.
		txtOpis = SwingUtil.createSelectAllTextField(120, true);
		txtOpis.setDocument(new StringDocument(12));		
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
	}

	/**
	 * The west column holds the keys, units and the first four accounts. The east column holds
	 * accounts 5 to 10 and the description.
	 */
	protected void layoutComponents(Container aContainer) {
		aContainer.setLayout(new BorderLayout());
		aContainer.add(layoutComponentsWest(), BorderLayout.WEST);
		aContainer.add(layoutComponentsEast(), BorderLayout.EAST);		
	}
	
	protected JPanel layoutComponentsWest() {
		// Nine grid rows: five key and unit rows plus accounts 1 to 4.
		JPanel content = createGridPane(9, 1);
		
		JPanel row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Skladište:", 111));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
				
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prometa:", 111));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);		
		content.add(row);	
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta dokumenta:", 111));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);		
		content.add(row);	
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Org. jedinica:", 111));
		row.add(txtOrg);
		row.add(txtOrgNatpis);		
		content.add(row);	
		
		row = createFlowPane();				
		row.add(SwingUtil.createJLabel("Rad. jedinica:", 111));
		row.add(txtRj);
		row.add(txtRjNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto skladišta:", 111));
		row.add(txtKonto1);		
		content.add(row);		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent/prenosno:", 111));
		row.add(txtKonto2);		
		content.add(row);		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prihod od prodaje:", 111));
		row.add(txtKonto3);		
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nabavna vrijednost:", 111));
		row.add(txtKonto4);		
		content.add(row);		
		return content;
	}

	protected JPanel layoutComponentsEast() {
		// Seven grid rows: accounts 5 to 10 and the description.
		JPanel content = createGridPane(7, 1);
	
		JPanel row = createFlowPane();	
		row.add(SwingUtil.createJLabel("Akciza:", 91));
		row.add(txtKonto5);		
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Troškovi:", 91));
		row.add(txtKonto6);		
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ul. porezPlaćen:", 91));
		row.add(txtKonto7);		
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Marža:", 91));
		row.add(txtKonto8);		
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ul. porez:", 91));
		row.add(txtKonto9);		
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iz. porez:", 91));
		row.add(txtKonto10);		
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 91));
		row.add(txtOpis);		
		content.add(row);
		return content;
	}
	
	@Override
	protected void configureTable() {
		// Before onShow has run a query, the model has no columns and there is nothing to size.
		// The names below must match the aliases in SQL_LIST.
		if (mdlSpisak.getColumnCount() == 0) return;
		SwingUtil.setColumn(tblSpisak, "Skla", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Vr_prom", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "K_skla", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Komit", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Prihod", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Nab_vred", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Akciza", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Trosak", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Taksa", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Marza", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Porez", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Zeljez", 60, 80, 150);
		super.configureTable();		
	}
		
	@Override
	public void onShow() {
		// Reloads the list for the current company code. citanje and the txtVrsta branch of
		// unosIspravanDo also call this, so the list is refreshed on each read.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);  
		mdlSpisak.setQuery(SQL_LIST, params);		
		configureTable(); 
	}
	
	@Override
	public void saEkrana() {
				
		// strToIntDef falls back to 0, so empty or non-numeric text gives 0. Example: "" or "ab"
		// sets sifras to 0, which the checks below treat as nothing entered.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);	
		vrprom = txtVrprom.getText().trim();
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);		
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(),0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(),0);
		
		konto1 = txtKonto1.getText().trim();
		konto2 = txtKonto2.getText().trim();
		konto3 = txtKonto3.getText().trim();
		konto4 = txtKonto4.getText().trim();
		konto5 = txtKonto5.getText().trim();
		konto6 = txtKonto6.getText().trim();
		konto7 = txtKonto7.getText().trim();
		konto8 = txtKonto8.getText().trim();
		konto9 = txtKonto9.getText().trim();
		konto10 = txtKonto10.getText().trim();
		opis = txtOpis.getText().trim();				
	}

	public void naEkran() {
				
		// Only non-key fields are written. Warehouse and transaction type keep their typed text.
		// When slogPronadjen is false, every other field is cleared.
		txtVrsta.setText(slogPronadjen ? vrsta+"" : "");	
		txtOrg.setText(slogPronadjen ? org+"" : "");
		txtRj.setText(slogPronadjen ? rj+"" : "");
		txtKonto1.setText(slogPronadjen ?  konto1+"" : "");
		txtKonto2.setText(slogPronadjen ?  konto2+"" : "");
		txtKonto3.setText(slogPronadjen ?  konto3+"" : "");
		txtKonto4.setText(slogPronadjen ?  konto4+"" : "");
		txtKonto5.setText(slogPronadjen ?  konto5+"" : "");
		txtKonto6.setText(slogPronadjen ?  konto6+"" : "");
		txtKonto7.setText(slogPronadjen ?  konto7+"" : "");
		txtKonto8.setText(slogPronadjen ?  konto8+"" : "");
		txtKonto9.setText(slogPronadjen ?  konto9+"" : "");
		txtKonto10.setText(slogPronadjen ? konto10+"" : "");
		txtOpis.setText(slogPronadjen ? opis : "");		
		// setText fires no focus event, so the label listeners are triggered here for the three
		// fields that have labels.
		NazivPoKljucuListener.odreagujZa(txtVrsta);
		NazivPoKljucuListener.odreagujZa(txtOrg);
		NazivPoKljucuListener.odreagujZa(txtRj);
		
	}
	
	/**
	 * Returns true once aControl is reached, after checking every field placed before it. A failed
	 * check shows a message, moves focus to that field and returns false. The warehouse and type
	 * checks rely on their labels having been filled by the name listeners.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl==txtSifras) return true;
		saEkrana();			
		// An empty label means the code matched nothing. The message depends on the code. Example:
		// no input gives sifras 0 and "neophodno unijeti", while an unknown code 5 gives "Unesite
		// ispravnu šifru".
		if (txtSifrasNatpis.getText().length()==0) {
			String poruka="Skladište je neophodno unijeti.";
			if (this.sifras!=0) poruka="Unesite ispravnu šifru skladišta.";
			SwingUtil.prikaziNeispravanUnos(this, poruka);
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		} if (aControl==txtVrprom) return true;
		if (txtVrpromNatpis.getText().length()==0) {
			String poruka="Vrstu promjene je neophodno unijeti.";
			if (this.vrprom.length()!=0) poruka="Unesite ispravnu vrstu promjene.";
			SwingUtil.prikaziNeispravanUnos(this, poruka);
			SwingUtil.setFocusTo(this.txtVrprom, true);
			return false;
		}
		// Leaving the transaction type for the document type reloads the list before returning.
		if (aControl==txtVrsta) { onShow(); return true; }
		if (txtVrstaNatpis.getText().length()==0) {
			String poruka="Vrstu knjizenje je neophodno unijeti.";
			if (this.vrsta!=0) poruka="Unesite ispravnu vrstu knjizenja.";
			SwingUtil.prikaziNeispravanUnos(this, poruka);
			SwingUtil.setFocusTo(this.txtVrsta, true);
			return false;
		} if (aControl == txtOrg) return true;
		// Org and work unit are optional. They are checked only when a non-zero code was entered
		// and its label stayed empty.
		if (org != 0) if (txtOrgNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu organizacione jedinice !");
			SwingUtil.setFocusTo(this.txtOrg, true);
			return false;
		} if (aControl==txtRj)	return true; 
		if (rj != 0) if (txtRjNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu radne jedinice !");
			SwingUtil.setFocusTo(this.txtRj, true);
			return false;
		} if (aControl==txtKonto1) return true;				
		// Each account branch checks only the account right before aControl, then returns. Account
		// N is looked up in kont when focus reaches field N+1, and the description field handles
		// account 10.
		if (aControl==txtKonto2) {						
			// An empty code skips the lookup and leaves kontoidN at its earlier value. upis looks
			// every kontoidN up again from the codes on screen.
			if (konto1.length() > 0 ) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto1);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid1 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto1, true);
					return false;
				}				
			}
			return true;			
		} 
		// Same lookup as above, for account 2 when focus reaches account 3.
		if (aControl==txtKonto3) {						
			if (konto2.length() > 0 ) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto2);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid2 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto2, true);
					return false;
				}				
			}
			return true;						
		} if (aControl==txtKonto4) {						
			if (konto3.length() > 0) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto3);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid3 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto3, true);
					return false;
				}				
			}
			return true;						
		} if (aControl==txtKonto5) {						
			if (konto4.length() > 0) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto4);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid4 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto4, true);
					return false;
				}				
			}
			return true;						
		} if (aControl==txtKonto6) {						
			if (konto5.length() > 0) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto5);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid5 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto5, true);
					return false;
				}				
			}
			return true;						
		} if (aControl==txtKonto7) {						
			if (konto6.length() > 0) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto6);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid6 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto6, true);
					return false;
				}				
			}
			return true;						
		} if (aControl==txtKonto8) {						
			if (konto7.length() > 0) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto7);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid7 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto7, true);
					return false;
				}				
			}
			return true;						
		} if (aControl==txtKonto9) {						
			if (konto8.length() > 0) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto8);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid8 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto8, true);
					return false;
				}				
			}
			return true;						
		} if (aControl==txtKonto10) {						
			if (konto9.length() > 0) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto9);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid9 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto9, true);
					return false;
				}				
			}
			return true;						
		} if (aControl==txtOpis) {						
			if (konto10.length() > 0) { 
				if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", konto10);
				CursorTableModel rs = findCol("kont", "ID"); 			
				boolean result = !rs.isEmpty();
				kontoid10 = result ? rs.getIntAtCol("ID") : 0;
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji konto !");
					SwingUtil.setFocusTo(txtKonto10, true);
					return false;
				}				
			}
			return true;						
		}
		return true;						
	}
	
	@Override
	public void deletePressed(Component aControl) {
		// Re-reads by the keys on screen so that sklaid and the record match before deleting. With
		// no record, no confirmation is shown.
		citanje();
		if (!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Vezu \"" + vrprom + "\"");
		if (!potvrda) return;
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
			
	
	}

	
	@Override
	public boolean citanje() {		
		// onShow runs first and then saEkrana, so the read uses the keys as typed.
		onShow();
		saEkrana();
		SystemOut.println("Citanje********************");
		// Warehouse id is looked up by company and code. An unknown code gives sklaid 0, and the
		// veza read below then uses id 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = findCol("skla", "ID"); 
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		SystemOut.println("Citanje********************"+sklaid);
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		// The veza row is read by warehouse id and transaction type. Every field below is reset to
		// 0 or empty when no row is found.
		rs = readTab("veza");
		slogPronadjen = !rs.isEmpty();
		vrsta = slogPronadjen ? rs.getIntAtCol("VRSTA") : 0;
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		kontoid1 = slogPronadjen ? rs.getIntAtCol("KONTID1") : 0;
		kontoid2 = slogPronadjen ? rs.getIntAtCol("KONTID2") : 0;
		kontoid3 = slogPronadjen ? rs.getIntAtCol("KONTID3") : 0;
		kontoid4 = slogPronadjen ? rs.getIntAtCol("KONTID4") : 0;
		kontoid5 = slogPronadjen ? rs.getIntAtCol("KONTID5") : 0;
		kontoid6 = slogPronadjen ? rs.getIntAtCol("KONTID6") : 0;
		kontoid7 = slogPronadjen ? rs.getIntAtCol("KONTID7") : 0;
		kontoid8 = slogPronadjen ? rs.getIntAtCol("KONTID8") : 0;
		kontoid9 = slogPronadjen ? rs.getIntAtCol("KONTID9") : 0;
		kontoid10 = slogPronadjen ? rs.getIntAtCol("KONTID10") : 0;
		orgid = slogPronadjen ? rs.getIntAtCol("ORGID") : 0;
		rjid = slogPronadjen ? rs.getIntAtCol("RJID") : 0;
		
		// Each stored id is turned back into a code. An id with no matching row gives 0 or an
		// empty string. The org and work-unit lookups by ID add no company condition.
		dodajUslov("ID", orgid);
		rs = findCol("org", "SIFRA"); 
		org = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", rjid);
		rs = findCol("rj", "SIFRA"); 
		rj = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		// sifras is replaced by the code stored for sklaid, or by 0 when sklaid matched nothing.
		dodajUslov("ID", sklaid);
		rs = findCol("skla", "SIFRA"); 
		sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		// The ten account ids are turned back into codes one by one, each with its own ID
		// condition.
		dodajUslov("ID", kontoid1);
		rs = findCol("kont", "KONTO"); 
		konto1 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		dodajUslov("ID", kontoid2);
		rs = findCol("kont", "KONTO"); 
		konto2 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		dodajUslov("ID", kontoid3);
		rs = findCol("kont", "KONTO"); 
		konto3 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		dodajUslov("ID", kontoid4);
		rs = findCol("kont", "KONTO"); 
		konto4 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		dodajUslov("ID", kontoid5);
		rs = findCol("kont", "KONTO"); 
		konto5 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		dodajUslov("ID", kontoid6);
		rs = findCol("kont", "KONTO"); 
		konto6 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		dodajUslov("ID", kontoid7);
		rs = findCol("kont", "KONTO"); 
		konto7 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		dodajUslov("ID", kontoid8);
		rs = findCol("kont", "KONTO"); 
		konto8 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		dodajUslov("ID", kontoid9);
		rs = findCol("kont", "KONTO"); 
		konto9 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		dodajUslov("ID", kontoid10);
		rs = findCol("kont", "KONTO"); 
		konto10 = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		
		return slogPronadjen;								
	}

	/**
	 * Inserts one veza row. Org, work unit, warehouse and account ids are resolved here from the
	 * codes on screen. The local orgid, rjid and sklaid shadow the fields that citanje fills. An
	 * empty or unknown account code is stored as id 0.
	 */
	public boolean upis() {
		
		// The org lookup filters by company only when Opcije.orgpred is set. The warehouse lookup
		// below always does.
		if (Opcije.orgpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", org);
		CursorTableModel rs = findCol("org", "ID"); 
		int orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		
		
		if (Opcije.rjpred) {}
		dodajUslov("SIFRA", rj);
		rs = findCol("rj", "ID"); 
		int rjid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = findCol("skla", "ID"); 
		int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		
		
		// Every account id is recomputed from the code on screen, so values left from earlier
		// focus checks do not reach the insert.
		kontoid1 = kontoId(konto1);
		kontoid2 = kontoId(konto2);
		kontoid3 = kontoId(konto3);
		kontoid4 = kontoId(konto4);
		kontoid5 = kontoId(konto5);
		kontoid6 = kontoId(konto6);
		kontoid7 = kontoId(konto7);
		kontoid8 = kontoId(konto8);
		kontoid9 = kontoId(konto9);
		kontoid10 = kontoId(konto10);
		
		// Warehouse id, transaction type and document type are passed with dodajUslov, and all
		// other columns with dodajUpis, before insertTab.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("VRSTA", vrsta);
		dodajUpis("KONTID1", kontoid1);
		dodajUpis("KONTID2", kontoid2);
		dodajUpis("KONTID3", kontoid3);
		dodajUpis("KONTID4", kontoid4);
		dodajUpis("KONTID5", kontoid5);
		dodajUpis("KONTID6", kontoid6);
		dodajUpis("KONTID7", kontoid7);
		dodajUpis("KONTID8", kontoid8);
		dodajUpis("KONTID9", kontoid9);
		dodajUpis("KONTID10", kontoid10);
		dodajUpis("OPIS", opis);
		dodajUpis("ORGID", orgid); 
		dodajUpis("RJID", rjid);
		return insertTab("veza");
	}

	private int kontoId(String aKonto) {
		// An empty code returns 0 without a query. Example: "" gives 0, and a code missing from
		// kont also gives 0.
		if (aKonto.length() == 0) return 0;
		if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KONTO", aKonto);
		CursorTableModel rs = findCol("kont", "ID");
		return !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	public boolean brisanje() {
		// Deletes by sklaid, which only citanje sets, and the transaction type from the last
		// saEkrana.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		return deleteTab("veza");
	}

	@Override
	public void posleUspeleAkcije() {
		// The list is requeried, and slogPronadjen is cleared so that naEkran empties the non-key
		// fields. Focus then returns to the warehouse field for the next entry.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
	}
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {		
		// Columns 0 and 1 are the warehouse code and transaction type, by SQL_LIST order. In edit
		// mode, focus moves to txtVrsta. Otherwise that field's all-data listener is triggered
		// directly.
		txtSifras.setText(mdlSpisak.getValueAt(aRow, 0).toString());	
		txtVrprom.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		if (aEditMode) SwingUtil.setFocusTo(txtVrsta, true);
		else SviPodaciZaSifruListener.odreagujZa(txtVrsta);
	}
	
}

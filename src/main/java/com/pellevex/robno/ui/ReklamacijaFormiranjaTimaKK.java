/*
 * A Swing entry frame that records the members of a quality-control team for one article line of a
 * supplier complaint document, stored as rows of reklamacija_tim_kk keyed by complaint id, article
 * line and member ordinal. Validation in unosIspravanDo walks the fields in focus order (document,
 * article line, date, member ordinal, member code), resolving the complaint id and filling the
 * read-only article and group captions along the way. It lets a user continue only if that user's
 * korisnik OPIS begins with "KONTROLA KVALITETA". saEkrana copies the text fields into the fields
 * that the read, write and delete methods use as key conditions, and onShow reloads the member
 * list. A successful insert also mails the chosen member when their korisnik row has an email
 * address.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The header record is the team formation date for one complaint article line, read by complaint
 * id and line. The items are single members, which also need RBR as a key.
 */
public class ReklamacijaFormiranjaTimaKK extends PrometFrame{

	private static final long serialVersionUID = 1L;
	private JTextField txtDok;
	private JTextField txtRbrArtikla;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtGrupaRekNatpis;
	private JTextField txtPodgrupaRekNatpis;
	private JTextField txtDatumFormiranjaTima;
	private JTextField txtRbr;
	private JTextField txtZaposleniSifra;
	private JTextField txtZaposleniImeIPrezime;
	private JTextField txtZaposleniSluzba;
	private JTextField txtRadiFocus;
	private int dok=0;
	/**
	 * Id of the reklamacija_dob row for the current company and DOK. Only upis and validation of
	 * txtRbrArtikla set it, so reads made before either of them use 0 as the key.
	 */
	private int reklamacijaid=0;
	private int rbr_artikla=0;
	private int nomenid=0;
	/**
	 * Holds the article SIFRA, not the nomen ID. It is loaded when the date field is validated,
	 * and printPressed filters the report by it.
	 */
	private int nomen=0;
	/**
	 * SIFRA key into reklamacije_grupa, while podgrupaRekid below is an ID key into
	 * reklamacije_podgrupa. Both are read from the reklamacija_dobs line.
	 */
	private int grupaRek=0;
	private int podgrupaRekid=0;
	private Date datumFormiranjaTima=null;
	private int rbr=0;
	/**
	 * Korisnik JAVNA code of the team member, written to the JAVNA column of the team row.
	 */
	private int zaposleni=0;
	
	/**
	 * Replaced by a fresh cursor on every onShow; configureTable then installs it on the table.
	 */
	CursorTableModel kursorZaListu;
	
	public ReklamacijaFormiranjaTimaKK(Application aApp){
		super(aApp);
		setTitle(Nazivi.Rješavanje(false)+" reklamacije - formiranje tima");
		// An empty model gives the table something to show before the first onShow.
		kursorZaListu=new CursorTableModel();
		tblSpisak.setModel(kursorZaListu);
		pack();
	}
	@Override
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REKL", rbr_artikla);
		dodajUslov("RBR", rbr);
		CursorTableModel rs=readTab("reklamacija_tim_kk");
		
		stavkaPronadjena=!rs.isEmpty();
		// Keeps the member code when found and resets it to 0 otherwise, so naEkranStavku clears
		// the field.
		zaposleni=stavkaPronadjena?rs.getIntAtCol("JAVNA"):0;
		
		onShow();
		return stavkaPronadjena;
	}

	@Override
	public boolean citanjeTab2() {return false;}

	@Override
	protected void initComponents() {
		txtDok=SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
    	txtDok.setDocument(new NumberDocument(9));
    	KeyListeners.poveziBrowseReklamacijaDokument(txtDok,application,potvrda);
		
		txtRbrArtikla=SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtRbrArtikla.addFocusListener(new ProveraUnosaListener(this));
    	txtRbrArtikla.setDocument(new NumberDocument(4));
    	txtRbrArtikla.addFocusListener(new SviPodaciZaSifruListener(this));
		// The browse is bound here with the initial dok of 0; unosIspravanDo binds it again with
		// the current dok when this field is validated.
		KeyListeners.poveziBrowseReklamacijaArtikal(txtRbrArtikla,application,dok,potvrda);
		
		txtSifran=SwingUtil.createReadOnlyTextField(50);
		
		txtSifranNatpis=SwingUtil.createReadOnlyTextField(215);
		
		txtGrupaRekNatpis=SwingUtil.createReadOnlyTextField(266);
		
		txtPodgrupaRekNatpis=SwingUtil.createReadOnlyTextField(266);
		
		txtDatumFormiranjaTima=SwingUtil.createSelectAllTextField(80, true);
		txtDatumFormiranjaTima.setDocument(new DateDocument());
		txtDatumFormiranjaTima.addFocusListener(new ProveraUnosaListener(this));
		
		txtRbr=SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(4));
    		
    	txtZaposleniSifra=SwingUtil.createSelectAllTextField(50, true);
    	txtZaposleniSifra.setDocument(new NumberDocument(4));
    	txtZaposleniSifra.addFocusListener(new ProveraUnosaListener(this));
		txtZaposleniSifra.addFocusListener(new CitanjaPoRbrListener(this));
		
		txtZaposleniImeIPrezime=SwingUtil.createReadOnlyTextField(266);
    	// This listener and the one below fill the name (NAZIV) and service (OPIS) captions from
    	// the korisnik row whose JAVNA matches the typed code. An empty name caption is later used
    	// to reject unknown codes.
    	txtZaposleniSifra.addFocusListener(new NazivPoKljucuListener(txtZaposleniSifra,txtZaposleniImeIPrezime,"KORISNIK","JAVNA","NAZIV"));
    	txtZaposleniSifra.addKeyListener(KeyListeners.browseKorisnik(txtZaposleniSifra,application));
    	
    	txtZaposleniSluzba=SwingUtil.createReadOnlyTextField(266);
    	txtZaposleniSifra.addFocusListener(new NazivPoKljucuListener(txtZaposleniSifra,txtZaposleniSluzba,"KORISNIK","JAVNA","OPIS"));
    	
    	// One-column field placed after the member inputs. Validating it runs the whole check
    	// chain, and focus then moves on to the first button.
    	txtRadiFocus=SwingUtil.createSelectAllTextField(1,true);
    	txtRadiFocus.addFocusListener(new ProveraUnosaListener(this));
    	
    	txtRadiFocus.setNextFocusableComponent(pnlButtons.getComponent(0));
		
	}

	@Override
	protected void layoutComponentsSaldo(Container arg0) {}

	
	/**
	 * Header fields take one labelled row each. The member line uses a caption row and then an
	 * input row so the labels line up above their fields.
	 */
	protected void layoutComponentsUnos( Container aContainer ){
		JPanel content=createGridPane(0, 1);
		
		JPanel row=createFlowPane();
		row.add(SwingUtil.createJLabel("Dok:", 130));
		row.add(txtDok);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", 130));
		row.add(txtRbrArtikla);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 130));
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa rekl.:", 130));
		row.add(txtGrupaRekNatpis);
		content.add(row);
	
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa rekl.:", 130));
		row.add(txtPodgrupaRekNatpis);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Datum formiranja tima:", 130));
		row.add(txtDatumFormiranjaTima);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Član", txtZaposleniSifra));
		row.add(SwingUtil.createJLabel("Ime i prezime", txtZaposleniImeIPrezime));
		row.add(SwingUtil.createJLabel("Služba ", txtZaposleniSluzba));
		content.add(row);
		
		row=createFlowPane();
		row.add(txtRbr);
		row.add(txtZaposleniSifra);
		row.add(txtZaposleniImeIPrezime);
		row.add(txtZaposleniSluzba);
		row.add(txtRadiFocus);
		content.add(row);
		
		aContainer.add(content);
		
	}
	
	/**
	 * Parameters follow the placeholder order: company, document number, article line. Because the
	 * WHERE clause tests R columns, team rows with no matching complaint header are not listed,
	 * despite the outer joins.
	 */
	public void onShow(){
    	ArrayList<Object> params=new ArrayList<Object>();
    	params.add(Procedure.sifra_preduzeca);
    
    	params.add(dok);
    	params.add(rbr_artikla);
    	String sql="SELECT RT.RBR AS RBR, K.NAZIV, K.OPIS from reklamacija_tim_kk as RT "+
    			"LEFT OUTER JOIN reklamacija_dobs as RDS on RDS.REKLAMACIJAID=RT.REKLAMACIJAID and RDS.RBR=RT.RBR_REKL "+
    			" LEFT OUTER JOIN reklamacija_dob as R ON RDS.REKLAMACIJAID=R.ID " +
    			"LEFT OUTER JOIN korisnik as K on K.JAVNA=RT.JAVNA  " +
    			"WHERE R.SIFRAP=? AND R.DOK=? AND RT.RBR_REKL=? "+
    			" ORDER BY RT.RBR";
    			kursorZaListu=DataCollector.vratiKursorZa(sql, params);
        configureTable();
}

	protected void configureTable(){
		// A query that returned no columns leaves the previous model and column setup in place.
		if (kursorZaListu.getColumnCount()!=0){
			tblSpisak.setModel(kursorZaListu);
			tblSpisak.setName("tblSpisak");
			SwingUtil.setColumn(tblSpisak, "RBR", 30,50,80);
			SwingUtil.setColumn(tblSpisak, "NAZIV","IME I PREZIME",150,200,300);
			SwingUtil.setColumn(tblSpisak, "OPIS", "SLUŽBA",100,150,250);
			super.configureTable();
		}
      }
	
	public void naEkranStavku(){
		// Shows the member code or clears it, then triggers the caption listener so name and
		// service follow the code.
		txtZaposleniSifra.setText(stavkaPronadjena?zaposleni+"":"");  
		NazivPoKljucuListener.odreagujZa(txtZaposleniSifra);
	}

	@Override
	public void naEkranTab2() {}

	@Override
	public boolean brisanje(){
		boolean result=false;
		
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REKL", rbr_artikla);
		dodajUslov("RBR", rbr);
    
		result=deleteTab("reklamacija_tim_kk"); 
	    return result;
	}
	
	public void deletePressed(Component control){
        // The item is read again first, so the confirmation names a member that exists; if none is
        // found, the method returns without asking.
        citanjeStavke();
        if (!stavkaPronadjena) return;
        boolean potvrda=SwingUtil.brisanjePotvrdjeno(this, "Stavku \""+rbr+"\"");
        if (!potvrda) return;
        super.deletePressed(control);
    
	}
	
	@Override
	public void printPressed(Component aControl) {
			Map<String, Object> paramsMap=new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
    	
    	ArrayList<Object> params=new ArrayList<Object>();
    	params.add(Procedure.sifra_preduzeca);
       	params.add(dok);
    	params.add(nomen);
		String sql="SELECT RT.RBR AS RBR, K.NAZIV, K.OPIS AS SEKTOR, R.DOK, RT.DATUMF AS DATUM, N.SIFRA AS ARTIKAL, N.NAZIV AS ARTIKAL_NAZIV from reklamacija_tim_kk as RT "+
			"LEFT OUTER JOIN reklamacija_dobs as RDS on RDS.REKLAMACIJAID=RT.REKLAMACIJAID and RDS.RBR=RT.RBR_REKL "+
		" LEFT OUTER JOIN reklamacija_dob as R ON RDS.REKLAMACIJAID=R.ID " +
		"LEFT OUTER JOIN korisnik as K on K.JAVNA=RT.JAVNA  " +
		"LEFT OUTER JOIN nomen as N on N.ID=RDS.NOMENID "+
		"WHERE R.SIFRAP=? AND R.DOK=? AND N.SIFRA=? "+
		" ORDER BY RT.RBR";
   
			StampaDialog sd=new StampaDialog(application.getMainFrame(),"ReklamacijaFormiranjaTima",getTitle());
		
			// Cancelling the print dialog ends the method without running the report.
			if(!sd.execute()) return;
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("ReklamacijaFormiranjaTima",sql,params,paramsMap,application,sd.naStampac,sd.stampacOpciono);
			return;
	}
	
	

	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REKL", rbr_artikla);
		
		CursorTableModel rs=readTab("reklamacija_tim_kk");
		
		slogPronadjen=!rs.isEmpty();
		datumFormiranjaTima=slogPronadjen?rs.getDateAtCol("DATUMF"):null;
		
		return slogPronadjen;
	}

	@Override
	public void naEkran() {
		if (slogPronadjen){
			txtDok.setText(String.valueOf(dok));
			txtRbrArtikla.setText(String.valueOf(rbr_artikla));
		}
		 // With no header found, the date field is preset to today while the document and line
		 // fields keep what was typed.
		 txtDatumFormiranjaTima.setText(slogPronadjen?Util.formatDate(datumFormiranjaTima):Util.formatDate(new Date()));
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric input becomes 0, which validation treats as a missing value.
		dok=NumberUtil.strToIntDef(txtDok.getText().trim(),0);
		rbr_artikla=NumberUtil.strToIntDef(txtRbrArtikla.getText().trim(),0);
		datumFormiranjaTima=Util.strToDate(txtDatumFormiranjaTima.getText().trim());
		rbr=NumberUtil.strToIntDef(txtRbr.getText().trim(),0);
		zaposleni=NumberUtil.strToIntDef(txtZaposleniSifra.getText().trim(),0);
	}

	@Override
	public boolean upis(){
		    
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("DOK", dok);
			// Resolves the complaint id from company and document. Without a matching complaint
			// header, nothing is inserted and false is returned.
			CursorTableModel rs=findCol("reklamacija_dob","ID");
			boolean result=!rs.isEmpty();
			if (!result)return false;
			reklamacijaid=result?rs.getIntAtCol("ID"):0;
		
			dodajUslov("REKLAMACIJAID", reklamacijaid);
			dodajUslov("RBR_REKL", rbr_artikla);
			dodajUslov("RBR", rbr);
			dodajUpis("DATUMF", datumFormiranjaTima);
			dodajUpis("JAVNA", zaposleni);
			// Records the logged-in user alongside the member's row.
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			result=insertTab("reklamacija_tim_kk");
			
			
			if(result){
				dodajUslov("JAVNA",zaposleni);
				// Looks up the member who was just inserted to get their address; if EMAIL is
				// empty or the row is missing, no mail is sent.
				rs=readTab("korisnik");
				String emailOdgLica=!rs.isEmpty()? rs.getStringAtCol("EMAIL"):"";
				if(emailOdgLica.length()>0){

					Mail.sendMail(null, 0, emailOdgLica,"Formiranje tima kontrole kvaliteta","Izabrani ste za člana tima Rešavanja reklamacije kontrole kvaliteta,"+
							"zapisnik broj "+dok+".","",false);
				}
			}
			
			return result;
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
	saEkrana();
	if(aControl==txtDok){
   		// The document field itself is always accepted; only its browse is bound again to the
   		// current state.
   		KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application,potvrda);
   		return true;
   	}
	if (dok==0){
		SwingUtil.prikaziNeispravanUnos(this,"Unesite broj dokumenta.");
		SwingUtil.setFocusTo(txtDok, true);
		return false;
	}
		dodajUslov("JAVNA", Procedure.sifra_korisnika);
		CursorTableModel rs=readTab("korisnik");
		boolean result=!rs.isEmpty();
		String opis=result?rs.getStringAtCol("OPIS"):"";
		SystemOut.println(opis+"sta je u opisuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuuu");

	// The service check is case-insensitive on the prefix, so an OPIS such as "Kontrola kvaliteta
	// - lab" passes. Any other user is sent back to the document field.
	if(result && opis.toUpperCase().startsWith("KONTROLA KVALITETA")){
		if(aControl==txtRbrArtikla){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("DOK", dok);
				rs=readTab("reklamacija_dob");
				
				// The complaint id is resolved here so that the later date, ordinal and list steps
				// key on the right complaint.
				reklamacijaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
				
				KeyListeners.poveziBrowseReklamacijaArtikal(txtRbrArtikla,application,dok,potvrda);
				potvrda.odreaguj=true;
				return true;
			}
			if (rbr_artikla==0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj.");
				SwingUtil.setFocusTo(txtRbrArtikla, true);
				return false;
			}
		
			// Entering the date field loads the line's article, group and subgroup captions. It
			// also keeps the article SIFRA for printing.
			if(aControl==txtDatumFormiranjaTima){
				dodajUslov("REKLAMACIJAID", reklamacijaid);
				dodajUslov("RBR", rbr_artikla);
				rs=readTab("reklamacija_dobs");
				nomenid=!rs.isEmpty()?rs.getIntAtCol("NOMENID"):0;
				grupaRek=!rs.isEmpty()?rs.getIntAtCol("GRUPAREKL"):0;
				podgrupaRekid=!rs.isEmpty()?rs.getIntAtCol("PODGRREKLID"):0;
				
				dodajUslov("ID", nomenid);
				rs=readTab("nomen");
				nomen=!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
				
				
				txtSifran.setText(!rs.isEmpty()?rs.getStringAtCol("SIFRA"):"");
				txtSifranNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
				
				dodajUslov("SIFRA", grupaRek);
				 rs=readTab("reklamacije_grupa");
				txtGrupaRekNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
			
				dodajUslov("ID", podgrupaRekid);
				rs=readTab("reklamacije_podgrupa");
				txtPodgrupaRekNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
				
				return true;
			}
			
		if (datumFormiranjaTima==null){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum formiranja tima!");
			SwingUtil.setFocusTo(txtDatumFormiranjaTima, true);
			return false;
		}
			if(aControl==txtRbr){
				ArrayList<Object> paramsRbr=new ArrayList<Object>();
				paramsRbr.add(reklamacijaid);
				paramsRbr.add(rbr_artikla);
				// Proposes the first unused member ordinal within this complaint line, then
				// refreshes the list.
				PrviSlobodanBrojListener.pronadji(txtRbr,"reklamacija_tim_kk","RBR"," where REKLAMACIJAID=? AND RBR_REKL=?",paramsRbr);
				onShow();
				return true;
			}
			if (rbr==0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj.");
				SwingUtil.setFocusTo(txtRbr, true);
				return false;
			}
			if(aControl==txtZaposleniSifra){
				return true;
			}
			if(zaposleni==0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite člana tima koji će "+Nazivi.rješavati(false)+" reklamaciju!");
				SwingUtil.setFocusTo(txtZaposleniSifra,true);
				return false;
			}
			// A non-zero code with an empty name caption means the code matched no korisnik row.
			if (zaposleni!=0 && txtZaposleniImeIPrezime.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru člana!");
				SwingUtil.setFocusTo(txtZaposleniSifra,true);
				return false;
			}
			if(aControl==txtRadiFocus){
				return true;				
			}
	}else{
		SwingUtil.prikaziNeispravanUnos(this,"Niste zaposleni u kontroli kvaliteta!");
		SwingUtil.setFocusTo(txtDok, true);
		return false;
	}
	// Reached when aControl is none of the stepped fields and every check passed, for example from
	// a button.
	return true; 
}		

	
   public void onItemSelect(int aRow,int aColumn,boolean aEditMode){
     	// Column 0 is RBR, following the order of the list query.
     	txtRbr.setText(kursorZaListu.getValueAt(aRow,0).toString());
     	if (aEditMode){
     		SwingUtil.setFocusTo(txtZaposleniSifra, true);
     	} else{
     		// Outside edit mode, the member is loaded through the code field's read listener and
     		// the whole row is highlighted.
     		CitanjaPoRbrListener.odreagujZa(txtZaposleniSifra);
     		tblSpisak.addRowSelectionInterval(aRow, aRow);
     		tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount()-1);
     		SwingUtil.setFocusTo(tblSpisak, true);
     	}
     }
	

	@Override
	public void posleUspeleAkcije() {
		onShow();
        stavkaPronadjena=false;
        naEkranStavku();
        
        spoljnaPronadjena=false;
        naEkranTab2();
        
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
	}
	 
}

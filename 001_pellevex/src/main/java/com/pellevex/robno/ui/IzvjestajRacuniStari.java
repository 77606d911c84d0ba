package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

@SuppressWarnings("all")
public class IzvjestajRacuniStari extends IzvjestajFrame {

	private String TABELA="promet ";
	private String TABELAS="promets ";

	private String k_naziv="";
	private String k_mesto="";
	private String k_adresa="";
	private String k_identbroj="";
	private String k_tel="";
	private String k_zirorac="";
	private String k_putnik="";

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtValuta;
	private JTextField txtOdnos;
	
	private JRadioButton radioKomitent;
	private JRadioButton radioPoslovna;
	
	private int godina=0;
	private int sifras=0;
	private String vrprom="";
	private int dok=0;
	private int prs=0;
	private String valuta="";
	private int poslovna=0;
	private double odnos=0;

	private boolean sklaVrstaM=false;

	private boolean opcija_trigma=false;
	private boolean opcijaLalaILaco = false;
	private boolean novoform=false;
	private boolean elvaco=false;

	private String sqlMalcen="";
	private String sqlIznmald="";
	private String sqlMalcen1="";
	private String sqlIznmald1="";
	private String sqlIznrabat="";

	private boolean poziv=false;
	private boolean opcija_icm;

	private JRadioButton radio34781;
	private JRadioButton radio34758;
	private JRadioButton radio34978;
	private JRadioButton radioPrazan;

	public IzvjestajRacuniStari(Application aApp){
		super(aApp);
		setTitle("Računi");

		godina=Procedure.godina_preduzeca;


		// The TRIGEMA option counts only when it is on and its value is exactly 2012.
		opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;

		opcija_icm= Opcija.ukljuceno(Opcija.ICM);

		pack();

		// Kept with spaces so string comparisons against " promet " match.
		TABELA=" promet ";
		TABELAS=" promets ";
	}

	public IzvjestajRacuniStari(Application aApp, String aTabela, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs, int aPoslovna){
		super(aApp);
		setTitle("Računi");

		TABELA=aTabela;
		// Derived by trimming and appending "s", so an argument of "promet" or " promet " gives "
		// promets ".
		TABELAS=" "+aTabela.trim()+"s "; 
		opcija_icm= Opcija.ukljuceno(Opcija.ICM);

		sifras=aSifras;
		godina=aGodina;
		vrprom=aVrprom;
		dok=aDok;
		prs=aPrs;
		poslovna=aPoslovna;

		// Needs the radio buttons from initComponents to exist already. doClick selects the button
		// and fires its listeners, as a user click would.
		if(Dodatak.vodovod_bijeljina()) {
			if(poslovna!=0) radioPoslovna.doClick();
			else radioKomitent.doClick();
		}

		poziv=true;

		txtSifras.setText(sifras+"");
		txtSifras.setText(sifras+"");
		txtVrprom.setText(vrprom);
		txtDok.setText(dok+"");
		txtPrs.setText(prs+"");

		opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;
		
		pack();
		// Focus goes to the movement type, since the warehouse field is already filled from the
		// arguments.
		SwingUtil.setFocusTo(txtVrprom, true);
		
		// dodajemo mogucnost povezivanja sa browse dokument form
		if(Dodatak.hermes()) {

			// The match needs the surrounding spaces. The default constructor stores " promet ",
			// but here the caller's string is kept as passed, so "promet" without spaces skips the
			// browse link.
			if(TABELA.equalsIgnoreCase(" promet ")) {

				int sklaID = 0;
				// dohvatice se ID magacina na osnovu sifre preduzeca i sifre magacina
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				CursorTableModel rs = readTab("skla");
				sklaID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

				int prssklaID = 0;
				// dohvatice se ID magacina na osnovu sifre preduzeca i sifre magacina
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", prs);
				rs = readTab("skla");
				prssklaID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

				// dodajemo mogucnost pretrage dokumenta
				KeyListeners.poveziBrowseDokument(txtDok, application, sklaID, godina, vrprom, prssklaID, potvrda);	
			}
			
		}
	}

	// instanciranje komponenti
	@Override
	protected void initComponents() {
		
		// Field initializers run after super() returns. If this method runs from the superclass
		// constructor, the false initializer on opcija_trigma resets the value set here, so both
		// constructors compute it again.
		opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012;

		opcija_icm= Opcija.ukljuceno(Opcija.ICM);

		//komponute za sklad
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis=SwingUtil.createReadOnlyTextField(170);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta=SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		//komponute za vrstu prometa
		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis=SwingUtil.createReadOnlyTextField(201);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		//druge komponente
		txtDok = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		//komponute za pren. sklad
		txtPrs = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtPrs.setDocument(new NumberDocument(3));
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrsNatpis=SwingUtil.createReadOnlyTextField(201);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

		//valuta i odnos
		txtValuta=SwingUtil.createSelectAllTextField(50, true);
		txtValuta.setDocument(new StringDocument(6));
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// Default currency by version. S gives "Din". H gives " HRK" for company years before 2023
		// and "EUR" from 2023 on. C gives "EUR". Any other version gives "KM".
		txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S") ? "Din": Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023) ? " HRK": "EUR": Opcije.verzija.equalsIgnoreCase("C") ? "EUR": "KM");
		txtOdnos=SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtOdnos.setDocument(new NumberDocument(9, 5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		// A ratio of 1 means amounts are shown unconverted.
		txtOdnos.setText("1");

		radioKomitent=SwingUtil.createJRadioButton("Komitent", true);
		radioPoslovna=SwingUtil.createJRadioButton("Poslovna", false);

		radio34781=SwingUtil.createJRadioButton("34781", false);
		radio34758=SwingUtil.createJRadioButton("34758", false);
		radio34978=SwingUtil.createJRadioButton("34978", false);
		// "Prazna" starts selected, so none of the numbered options is chosen by default.
		radioPrazan=SwingUtil.createJRadioButton("Prazna", true);


		
	}

	// zapakivanje komponenti u jedan prozor
	@Override
	protected void layoutComponentsWest(Container aContainer) {

		// skelet screena
		JPanel content = createGridPane(7,1);
		JPanel pnListe = createBorderPane();

		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioKomitent);
		rBtns.add(radioPoslovna);
		// The empty label takes the same 114 width as the field labels, so the radio group lines
		// up with the input fields.
		row.add(SwingUtil.createJLabel("", 114));
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		pnListe.add(row);

		//skladiste
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 114));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);

		content.add(row);

		// vrsta prometa
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true), 114));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		//broj dokumenta
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dokumenta:", 114));
		row.add(txtDok);

		content.add(row);

		//pren sklad
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Prenosno skladište:", 114));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		
		content.add(row);


		//valuta
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta:", 114));
		row.add(txtValuta);
		
		content.add(row);

		//odnos
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odnos:", 114));
		row.add(txtOdnos);

		content.add(row);
		
		pnListe.add(content, BorderLayout.SOUTH);

		aContainer.add(pnListe);

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel dugmad = createBorderPane();
		JPanel dugmadPrviRed=getRacuniPane();
		JPanel dugmadDrugiRed=getOtpremnicePane();
		// Both columns get the same number of grid rows so their buttons line up row by row. With
		// 3 and 5 buttons, both use 5 rows and the shorter column leaves 2 empty cells.
		int max_comp_count=Math.max(dugmadPrviRed.getComponentCount(), dugmadDrugiRed.getComponentCount());

		// The layouts change only when both columns have buttons. A single column keeps its own
		// layout.
		if(dugmadPrviRed.getComponentCount()>0 && dugmadDrugiRed.getComponentCount()>0) {
			dugmadPrviRed.setLayout(new GridLayout(max_comp_count,1));
			dugmadDrugiRed.setLayout(new GridLayout(max_comp_count,1));
		}
		
		// Empty panels are left out so they take no space on the east side.
		if(dugmadPrviRed.getComponentCount()>0)
			dugmad.add(dugmadPrviRed, BorderLayout.WEST);
		if(dugmadDrugiRed.getComponentCount()>0)
			dugmad.add(dugmadDrugiRed, BorderLayout.EAST);

		aContainer.add(dugmad);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// The numbered radio options are shown only for piramida. Everywhere else the north area
		// stays empty.
		if(Dodatak.piramida()) {
			JPanel content = createGridPane(1,4);
			ArrayList<JRadioButton> rBtns = new ArrayList<>();
			rBtns.add(radioPrazan);
			rBtns.add(radio34758);
			rBtns.add(radio34978);
			rBtns.add(radio34781);
			content.add(SwingUtil.createRadioGroupPane(rBtns));
			aContainer.add(content);
		}
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

	}


	
}
